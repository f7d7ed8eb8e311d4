/*
 * Shows a group's properties: a key-attribute table, a trigger-attribute table, and a two-column
 * table of the group's SystemList entries with each system's priority. createTables builds the
 * tables and renderers, getCenterPanel wraps them in titled panels, and setObjectToTables fills
 * them, rebuilding the system list through buildSysListTableModel. That rebuild also fixes both
 * system-list column widths from measured text, so it runs again whenever SystemList changes and
 * after a look-and-feel update. The returned center panel stacks the key table above the system
 * list.
 */
package vrts.vxcs.gui.properties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.table.MultiLineTableModel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;

public class GrpPropertiesPage extends PropertiesPage implements Observer {

    private PropertiesTable m_KeyPropTable;
    private PropertiesTable m_TriggPropTable;
    private JTable m_SysListTable;

    private TableWithTitle m_TableWithTitle_sys;
    private TableWithTitle m_TableWithTitle_key;
    private TableWithTitle m_TableWithTitle_trig;
    private MultiLineTableModel m_sysModel;

    public GrpPropertiesPage(Cluster clus, ExplrPanel explrPanel) {
        super(clus, explrPanel);
    } // constructor

    protected JPanel getCenterPanel() {
        m_TableWithTitle_key =
                PropertiesTable.getTableWithTitle(
                        m_KeyPropTable,
                        GuiUtil.getLocalString("grpproppage.keyattrtable.title"));

        m_TableWithTitle_sys =
                getSysTableWithTitle(
                        m_SysListTable,
                        GuiUtil.getLocalString("grpproppage.systable.title"));
        m_TableWithTitle_sys.setNoContentText(
                GuiUtil.getLocalString("grpproppage.systable.nocontent"));

        m_TableWithTitle_trig =
                PropertiesTable.getTableWithTitle(
                        m_TriggPropTable,
                        GuiUtil.getLocalString("grpproppage.triggertable.title"));

        InsetPanel keyPanel = new InsetPanel(0, 0, 0, 0);
        BorderLayout keyPanelLayout = new BorderLayout();
        keyPanelLayout.setVgap(5);
        keyPanel.setLayout(keyPanelLayout);
        keyPanel.add(m_TableWithTitle_key, BorderLayout.CENTER);

        JPanel sysContainer_outer = new JPanel(new BorderLayout());
        ((BorderLayout) sysContainer_outer.getLayout()).setVgap(5);
        sysContainer_outer.add(m_TableWithTitle_sys, BorderLayout.CENTER);

        // this panel is required to give a gap between title and bottom
        InsetPanel sysContainer = new InsetPanel(0, 0, 0, 0);
        BorderLayout sysContainerLayout = new BorderLayout();
        sysContainerLayout.setVgap(5);
        sysContainer.setLayout(sysContainerLayout);
        sysContainer.add(sysContainer_outer, BorderLayout.CENTER);

        // this panel is required to give a gap between title and bottom
        InsetPanel centerPanel = new InsetPanel(0, 0, 0, 0);
        BorderLayout centerPanelLayout = new BorderLayout();
        centerPanelLayout.setVgap(5);
        centerPanel.setLayout(centerPanelLayout);

        centerPanel.setLayout(new BorderLayout());

        // At NORTH the key panel keeps its preferred height; the system list at CENTER takes the
        // remaining space.
        centerPanel.add(keyPanel, BorderLayout.NORTH);
        centerPanel.add(sysContainer, BorderLayout.CENTER);

        return centerPanel;
    } // getCenterPanel

    protected void setObjectToTables() {
        m_KeyPropTable.setObject(m_Obj, m_Obj.getPropertyAttrList());
        m_TriggPropTable.setObject(m_Obj, ((Group) m_Obj).getTriggerAttrList());
        buildSysListTableModel();
    } // setObjectToTables

    public void updateLnF() {
        super.updateLnF();

        // Update the font,
        Font font = Prefs.getLabelFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

        // We need to explicitly notify all the table title renderer of the color change.
        PropertiesHeaderRenderer hRenderer = null;
        // The cast holds because createTables installs one PropertiesHeaderRenderer on every
        // column, so changing column 0's renderer changes both headers.
        hRenderer =
                (PropertiesHeaderRenderer) m_SysListTable
                        .getColumnModel()
                        .getColumn(0)
                        .getHeaderRenderer();
        hRenderer.setFont(boldFont);
        hRenderer.updateColorForBackground();

        PropertiesCellRenderer clrRenderer = null;
        // The Object.class renderer is the PropertiesCellRenderer from createTables; resetting its
        // colors makes its rows take the new panel background.
        clrRenderer =
                (PropertiesCellRenderer) m_SysListTable.getDefaultRenderer(Object.class);
        clrRenderer.updateColorForBackground();

        // This is required to repaint th table header and each cell.
        m_SysListTable.validate();

        // Rebuilding recomputes the fixed column widths, because the header widths are measured
        // with the bold font just set.
        buildSysListTableModel();
    }

    protected void createTables() {
        m_KeyPropTable = new PropertiesTable(m_Clus, explrPanel);

        m_TriggPropTable = new PropertiesTable(m_Clus, explrPanel);

        // Sys properties table.
        String[] sysTableColumnNames =
                {
                        GuiUtil.getLocalString("grpproppage.systable.columname.sys"),
                        GuiUtil.getLocalString("grpproppage.systable.columname.prio") };

        m_sysModel = new MultiLineTableModel(sysTableColumnNames);
        m_SysListTable = new JTable(m_sysModel);
        m_SysListTable.setFocusable(false);
        // Rows are as tall as the preferred icon size plus PropertiesTable.EXTRA_HEIGHT.
        m_SysListTable.setRowHeight(
                Prefs.getPrefs().getPrefsAsInt("iconsize") + PropertiesTable.EXTRA_HEIGHT);
        m_SysListTable.setShowHorizontalLines(false);
        m_SysListTable.setRowMargin(0);
        m_SysListTable.setShowHorizontalLines(false);
        m_SysListTable.setIntercellSpacing(new Dimension(0, 0));
        // The header height is taken from the key table's row height, so m_KeyPropTable must be
        // created above this line.
        m_SysListTable.getTableHeader().setPreferredSize(
                new Dimension(
                        0,
                        m_KeyPropTable.m_tableRowHeight + PropertiesTable.EXTRA_HEADER_HEIGHT));

        // columns can not be reordered
        m_SysListTable.getTableHeader().setReorderingAllowed(false);

        // set cell renderer
        JPanel tempPanel = new JPanel();
        // Both stripe colors are the same panel background, so rows do not alternate; turning off
        // the underline stops the renderer drawing its line near each cell's bottom.
        PropertiesCellRenderer cellRenderer =
                new PropertiesCellRenderer(
                        tempPanel.getBackground(),
                        tempPanel.getBackground());
        cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        cellRenderer.setShowUnderLine(false);
        m_SysListTable.setDefaultRenderer(Object.class, cellRenderer);
        m_SysListTable.setGridColor(tempPanel.getBackground());

        // set header renderer
        PropertiesHeaderRenderer headerRenderer =
                new PropertiesHeaderRenderer(
                        tempPanel.getBackground(),
                        PropertiesTable.m_TitleTextColor,
                        null,
                        PropertiesTable.m_TitleTextColor);
        headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        headerRenderer.setVerticalAlignment(SwingConstants.TOP);
        // The header renderer draws its separator line EXTRA_HEADER_HEIGHT + 5 pixels above the
        // header's bottom edge.
        headerRenderer.setTableSepOffset(PropertiesTable.EXTRA_HEADER_HEIGHT + 5);
        TableColumnModel tcm = m_SysListTable.getColumnModel();
        // One renderer instance is shared by all columns, which is what lets updateLnF restyle
        // every header through column 0.
        for (int i = 0; i < tcm.getColumnCount(); i++)
            tcm.getColumn(i).setHeaderRenderer(headerRenderer);
    }

    protected void updateTables(String attributeName) {

        m_KeyPropTable.update(attributeName);
        m_TriggPropTable.update(attributeName);
        // attributeName must be non-null; only a SystemList change rebuilds the system table,
        // since the other attributes live in the two property tables.
        if (attributeName.equals("SystemList")) this.buildSysListTableModel();
    }

    public TableWithTitle[] getTableWithTitlePanels() {
        TableWithTitle[] tableWithTitles = new TableWithTitle[3];

        // Panels are returned in this order: system list, key attributes, triggers; a new array is
        // built on each call.
        tableWithTitles[0] = m_TableWithTitle_sys;
        tableWithTitles[1] = m_TableWithTitle_key;
        tableWithTitles[2] = m_TableWithTitle_trig;
        return tableWithTitles;
    }

    protected void cleanup() {
        super.cleanup();

        m_KeyPropTable.removeAllFromModel();
        m_TriggPropTable.removeAllFromModel();
        // The system table model is emptied directly, as it is not a PropertiesTable.
        m_sysModel.removeAll();
    }

    /**
     * Clears the model and, when SystemList holds an AssocList, adds one row per entry keyed by
     * system name, then locks each column to its widest text plus padding. Example: names up to 60
     * px, a 45 px header and a 4 px space give the system column 60 + 4 × 10 = 100 px. If the
     * value is not an AssocList the model stays empty and neither widths nor the no-content state
     * are updated.
     */
    private void buildSysListTableModel() {
        int maxKeyWidth = 0;
        int maxValueWidth = 0;

        Font font = ((PropertiesCellRenderer)
        m_SysListTable.getDefaultRenderer (Object.class)).getFont();

        // rebuild the sys list table model
        m_sysModel.removeAll();
        // getAttr must find a SystemList attribute on the group; the value's type decides whether
        // any rows are built.
        Object value = ((Group) m_Obj).getAttr("SystemList").getValueOfAttribute();

        if (value instanceof AssocList) {
            AssocList sysLst = (AssocList) value;
            for (int i = 0; i < sysLst.size(); i++) {
                Assoc nv = sysLst.elementAt(i);
                String sysName = nv.getKey();
                String prio = nv.getValue();
                Vector vec = new Vector();
                vec.addElement(sysName);
                vec.addElement(prio);

                m_sysModel.addRow(sysName, vec);

                // Widths are measured with the cell renderer's font so columns match what the
                // renderer draws.
                int width = this.getFontMetrics(font).stringWidth(sysName);
                if (width > maxKeyWidth)
                    maxKeyWidth = width;

                width = this.getFontMetrics(font).stringWidth(prio);
                if (width > maxValueWidth)
                    maxValueWidth = width;
            }

            // set System column width
            TableColumn tc = m_SysListTable.getColumnModel().getColumn(0);
            TableColumn tc_prio = m_SysListTable.getColumnModel().getColumn(1);
        String sysColumnHeader =
                (String) ((m_SysListTable.getColumnModel()).getColumn(0)).getHeaderValue();
        // The header text is measured with its own bold font, so a column is never narrower than
        // its title.
        int width =
                this
                        .getFontMetrics(((PropertiesHeaderRenderer) tc.getHeaderRenderer()).getFont())
                        .stringWidth(
                        sysColumnHeader);

        if (width > maxKeyWidth)
            maxKeyWidth = width;

        // Ten space widths are added as padding to the system column; the priority column gets
        // five.
        maxKeyWidth += this.getFontMetrics(font).stringWidth(" ") * 10;
        // Equal minimum, maximum and preferred widths keep the column at exactly this width.
        tc.setMaxWidth(maxKeyWidth);
        tc.setMinWidth(maxKeyWidth);
        tc.setPreferredWidth(maxKeyWidth);

        // set Priority column width
        sysColumnHeader =
                (String) ((m_SysListTable.getColumnModel()).getColumn(1)).getHeaderValue();
        width =
                this
                        .getFontMetrics(
                                ((PropertiesHeaderRenderer) tc_prio.getHeaderRenderer()).getFont())
                        .stringWidth(
                        sysColumnHeader);

        if (width > maxValueWidth)
            maxValueWidth = width;

        maxValueWidth += this.getFontMetrics(font).stringWidth(" ") * 5;
        tc_prio.setMaxWidth(maxValueWidth);
        tc_prio.setMinWidth(maxValueWidth);
        tc_prio.setPreferredWidth(maxValueWidth);

        // The titled panel re-evaluates its no-content state now that the rows are rebuilt.
        m_TableWithTitle_sys.checkForNoContent();
        }
    }

    /**
     * Builds the titled wrapper for the system table: title and separator colors match the
     * wrapper's own background, the title label carries the titleimg_prop icon, and the insets are
     * 16, 32, 16 and 0 (top, left, bottom, right).
     */
    public static TableWithTitle getSysTableWithTitle(JTable table, String text) {
        TableWithTitle ttpt = new TableWithTitle(
                table, text,
                false,
                new Insets(16, 32, 16, 0)
        );
        ttpt.setTitleColors(ttpt.getBackground(), PropertiesTable.m_TitleTextColor);
        ttpt.setSeperationColor(ttpt.getBackground());
        ttpt.setNoContentColors(ttpt.getBackground(), PropertiesTable.m_HeaderTextColor);
        ttpt.getTitleLabel().setIcon(IconTable.getIconTable().getImageIcon("titleimg_prop"));
        return ttpt;
    } // getSysTableWithTitle

} // GrpPropertiesPage

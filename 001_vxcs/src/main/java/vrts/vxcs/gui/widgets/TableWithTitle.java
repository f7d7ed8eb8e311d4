/*
 * Stacks an optional bold title bar above a table that sits inside an inset panel, and can swap
 * the table for a "No Content" label. The constructor builds both the table view and the
 * no-content panel up front. checkForNoContent later exchanges the contents of the shared table
 * panel according to the model's row count, with m_isTableAdded recording which view is installed.
 * The setters only restyle the labels and title panel.
 */
package vrts.vxcs.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import vrts.vxcs.gui.util.InsetPanel;

/**
 * An panel with a colored title as its first item and a JTable as its second
 */
public class TableWithTitle extends JPanel {
    private JLabel m_Title;
    private InsetPanel m_TitlePanel;
    private JTable m_Table;
    private JPanel m_TablePanel;
    private int m_MaxRowsInTable = -1;

    private JLabel m_NoContentLabel;
    private JPanel m_NoContentPanel;
    private Color m_TableBackground;
    private boolean m_NoHeader;
    private boolean m_NoTitle = false;
    /**
     * True while m_TablePanel holds the table rather than the no-content panel. checkForNoContent
     * reads it so that it rebuilds the panel only when the state changes.
     */
    private boolean m_isTableAdded;

    public TableWithTitle(JTable table, String title) {
        this(table, title, false, null);
    }

    public TableWithTitle(JTable table, boolean i_noTitle) {
      // A true flag passes a null title, so no title bar is added. False passes an empty string,
      // which still shows the title bar, with a single space as its text.
      this(table, (i_noTitle)?null:"", false, null);
    }

    public TableWithTitle(JTable table, String title, boolean i_noHeader, Insets i_tableinset) {
        this.m_NoHeader = i_noHeader;
        this.m_Table = table;
        m_TableBackground = new Color(this.getBackground().getRed(), getBackground().getBlue(), getBackground().getGreen());
        this.m_Table.setBackground(this.getBackground());
        this.m_Table.setOpaque(false);

        m_Title = new JLabel();
        Font fo = m_Title.getFont();
        m_Title.setFont(new Font(fo.getName(), Font.BOLD, fo.getSize()));
        m_Title.setText(" " + title);
        m_Title.setOpaque(true);
        // Width is 0 because BorderLayout NORTH stretches the title to the panel's width and uses
        // only the preferred height of 23 pixels.
        m_Title.setPreferredSize(new Dimension(0, 23));
        m_TitlePanel = new InsetPanel(0, 0, 1, 0);
        m_TitlePanel.setLayout(new BorderLayout());
        ((BorderLayout) m_TitlePanel.getLayout()).setVgap(1);
        m_TitlePanel.add(m_Title, BorderLayout.CENTER);
        InsetPanel insetPanel;
        if(i_tableinset != null )
            insetPanel = new InsetPanel(i_tableinset.left,i_tableinset.top,i_tableinset.bottom,i_tableinset.right ); // Panel for inset
        else
            insetPanel = new InsetPanel(0, 0, 0, 0);
        insetPanel.setLayout(new BorderLayout());


           m_TablePanel = new JPanel();
        m_TablePanel.setLayout(new BorderLayout());
        ((BorderLayout) m_TablePanel.getLayout()).setVgap(0);
        // The table is not placed in a scroll pane, which would normally show the header, so the
        // header is added by hand above the table unless i_noHeader is set.
        if(!m_NoHeader)
            m_TablePanel.add(m_Table.getTableHeader(), BorderLayout.NORTH);
        m_TablePanel.add(m_Table, BorderLayout.CENTER);
         insetPanel.add(m_TablePanel, BorderLayout.CENTER); // add the table panel to the insetPanel
        this.setLayout(new BorderLayout());
        ((BorderLayout) this.getLayout()).setVgap(0);
        // A null title leaves the title panel out of the layout, but m_Title is still built, so
        // the title setters keep working.
        if(title!=null)
            this.add(m_TitlePanel, BorderLayout.NORTH);
        else
            m_NoTitle = true;
        this.add(insetPanel, BorderLayout.CENTER); // add the inset panel
        m_isTableAdded = true;
        m_NoContentLabel = new JLabel("No Content");
        m_NoContentLabel.setFont(new Font(fo.getName(), Font.BOLD, fo.getSize()));
        m_NoContentLabel.setOpaque(true);
        m_NoContentPanel = new JPanel();
        m_NoContentPanel.setLayout(new BorderLayout());
        m_NoContentPanel.add(m_NoContentLabel, BorderLayout.NORTH);

    }

    public void setTitleText(String title) {
        m_Title.setText(" " + title);
    }

   public void setTitleColors(Color bgcolor, Color textcolor) {
        m_Title.setBackground(bgcolor);
        m_Title.setForeground(textcolor);
    }

    public void setNoContentColors(Color bgcolor, Color textcolor) {
        m_NoContentLabel.setBackground(bgcolor);
        m_NoContentLabel.setForeground(textcolor);
    }

    public void setSeperationColor(Color color) {
        m_TitlePanel.setBackground(color);
    }

    public boolean hasNoTitle()
    {
      return m_NoTitle;
    }

   public JTable getTable() {
        return m_Table;
    }

    public JLabel getTitleLabel() {
        return m_Title;
    }

    public JPanel getTablePanel()
    {
        return m_TablePanel;
    }

   public void setNoContentText(String text) {
        m_NoContentLabel.setText(" " + text);
    }

    /**
     * Call this after the table model changes. With zero rows, the table and header are replaced
     * by the no-content panel; once rows return, they are put back. The m_isTableAdded check skips
     * the rebuild when the view already matches. validate and repaint are needed because
     * components are swapped on a panel that may already be showing.
     */
    public void checkForNoContent() {
        if (0 == m_Table.getModel().getRowCount()) {
            if (m_isTableAdded) {
                m_TablePanel.removeAll();
                m_TablePanel.add(m_NoContentPanel, BorderLayout.CENTER);
                m_TablePanel.validate();
                this.validate();
                this.repaint();
                m_isTableAdded = false;
            }
        } else if (!m_isTableAdded) {
            m_TablePanel.removeAll();
            // This must mirror the constructor's header rule, or a header-less table would gain a
            // header after being empty.
            if(!m_NoHeader)
                m_TablePanel.add(m_Table.getTableHeader(), BorderLayout.NORTH);
            m_TablePanel.add(m_Table, BorderLayout.CENTER);
            m_TablePanel.validate();
            this.validate();
            this.repaint();
            m_isTableAdded = true;
        }

    }

     public void updateFont(Font fo) {
        // Only the two labels switch to the new font, in bold. The table keeps its font but has
        // its background reset to this panel's current background.
        Font boldfont = new Font(fo.getName(), Font.BOLD, fo.getSize());
        m_Title.setFont(boldfont);
        m_NoContentLabel.setFont(boldfont);
        m_Table.setBackground(this.getBackground());
    }


}

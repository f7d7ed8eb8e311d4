/*
 * Shows the templates of a TmplRep by name in a list on the left and previews the selected one in
 * a read-only CEGraph on the right, inside its own frame. Each constructor stores the cluster and
 * launcher, sets hostName, then calls init() to build the widgets, and only afterwards stores the
 * repository and fills the list. The list model holds only name strings. The selection listener
 * maps a selected name back to a CTemplate and hands it to setTemplate, which updates the page
 * title and the graph together. Pressing Escape in the frame hides it.
 */
package vrts.vxcs.studio.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.studio.template.CTemplate;
import vrts.vxcs.studio.template.TmplRep;

public class TemplateView extends JFrame {

    Cluster clus;
    ClusterUpdateHandler m_ClusterUpdater = null;
    /**
     * Holds template names as Strings, not CTemplate objects; the selection listener relies on
     * that when it casts the selected value to String.
     */
    DefaultListModel tmplmodel;
    JListEx tmplList;
    TmplRep standardtemplates = null;
    TemplateListSelectionListener m_TmplateSelectionListener;
    /**
     * Preview area, switched to non-editable in init, so templates can only be viewed here.
     */
    CEGraph resView = null;
    PageTitle m_titlePanel = null;
    ICommandLauncher cmdio;
    String hostName;

    public TemplateView(Cluster clus, TmplRep stdTemplates, ICommandLauncher cmdio, String hostname) {
	super();
	this.clus = clus;
	m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(this.clus);
	this.cmdio = cmdio;
	hostName = hostname;
	// init() must run before fillStdTemplateList(), because it creates tmplmodel, and after
	// hostName is set, because the title uses it.
	init();
	standardtemplates = stdTemplates;
	fillStdTemplateList();
    }

    public TemplateView(Cluster clus, TmplRep stdTemplates, ICommandLauncher cmdio) {
	super();
	this.clus = clus;
	m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(this.clus);
	this.cmdio = cmdio;
	// Here the host name comes from the cluster's update channel; it has to be assigned before
	// init(), which puts it in the window title.
	hostName = m_ClusterUpdater.getIpmChannel().host;
	init();
	standardtemplates = stdTemplates;
	fillStdTemplateList();
    }

    public void init() {

	Prefs.getPrefs().register(this);
	GuiUtil.setVCSFrameIcon(this);
	IconTable.getIconTable();
	// The host name is appended directly after the localized title text, e.g. a title text of
	// "Templates - " and host "node1" give "Templates - node1".
	setTitle(GuiUtil.getLocalString("configwindow.templateview.title") + hostName);
	Container contentPane = getContentPane();
	contentPane.setLayout(new BorderLayout());

	tmplmodel = new DefaultListModel();

	tmplList = new JListEx(tmplmodel);
	tmplList.setCellRenderer(new TmplListCellRenderer());
	// Single selection lets the listener read one value with getSelectedValue().
	tmplList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	m_TmplateSelectionListener = new TemplateListSelectionListener();
	tmplList.addListSelectionListener(m_TmplateSelectionListener);


	// left half consists initially of the template list
	JPanel leftside = new JPanel(new BorderLayout());
	// title for template list
	JLabel tmplListTitle = new JLabel(GuiUtil.getLocalString("templateview.templates"));

	tmplListTitle.setBorder(BorderFactory.createEtchedBorder());
	tmplListTitle.setForeground(Color.black);
	tmplListTitle.setFont(GuiUtil.getFontObject(Font.PLAIN, 14));

	tmplList.setBorder(BorderFactory.createEtchedBorder());
	tmplListTitle.setLabelFor(tmplList);
	leftside.add("North", tmplListTitle); /* adding list title */
	leftside.add("Center", tmplList);  /* adding template list */

	resView = new CEGraph(clus, cmdio);
	resView.setEditable(false);
	resView.setTemplate(null);

	JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftside, resView);
	split.setContinuousLayout(false);
	split.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("hsplitpane.preferredsize")));
	split.setDividerSize(8);
	split.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
	contentPane.add("Center", split);

	m_titlePanel = new PageTitle("templateview", GuiUtil.getLocalString
				     ("templateview.titlepanel.heading"));
	contentPane.add("North", m_titlePanel);
	// Only the frame itself has this listener, so Escape works only while the frame holds keyboard
	// focus; setVisible(false) hides the window without disposing it, so it can be shown again.
	addKeyListener(new KeyAdapter() {
		public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		    ((JFrame)e.getComponent()).setVisible(false);
	    }
	    });
    }

    /**
     * With a null repository, returns and leaves the list empty; otherwise appends names in index
     * order, 0 to numTemplates()-1, after whatever the model already holds.
     */
    public void fillStdTemplateList() {
	if (standardtemplates == null)
	    return;

	for (int i = 0;i < standardtemplates.numTemplates();i++) {
	    CTemplate ctemp = standardtemplates.getTemplate(i);
	    tmplmodel.addElement(ctemp.name());
	}
    }

    class TemplateListSelectionListener implements ListSelectionListener {
	public void valueChanged(ListSelectionEvent e) {
	    CTemplate ctmp = null;

	    // The selected value is null when the selection is cleared, and the graph then keeps
	    // showing the last template.
	    String tmpname = (String)((JList)e.getSource()).getSelectedValue();
	    if (tmpname != null) {
		// Looks the template up by its name, so the shown name is the only link between a list row
		// and its template; a name the repository does not resolve is ignored.
		ctmp = standardtemplates.getTemplate(tmpname);
		if (ctmp != null)
		    setTemplate(ctmp);
	    }
	}
    }

    /**
     * ctmp must not be null, since its name is read first; the title panel and the graph are
     * updated together so they always name the same template.
     */
    public void setTemplate(CTemplate ctmp) {
	m_titlePanel.setObjName(ctmp.name());
	resView.setTemplate(ctmp);
	resView.repaint();
    }

    public
    class TmplListCellRenderer extends JLabel implements ListCellRenderer {
	protected boolean selected;

	public Insets getInsets() {
	    // Fixed 10-pixel padding on every side of each row.
	    return new Insets(10, 10, 10, 10);
	}
	public Component getListCellRendererComponent(JList list, Object value,
						      int index, boolean isSelected, boolean cellHasFocus) {
		String tmpname = value.toString();
		setText(tmpname);
		selected = isSelected;
	    if (isSelected) {
		setForeground(list.getSelectionForeground());
		setBackground(list.getSelectionBackground());
	    } else {
		setForeground(list.getForeground());
		setBackground(list.getBackground());
	    }
	    // JLabel is non-opaque by default, so without this the selection background would not be
	    // painted.
	    setOpaque(true);
	    return this;
	}

    }

}

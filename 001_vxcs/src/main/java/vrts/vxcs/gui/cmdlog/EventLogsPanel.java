/*
 * Builds a panel that pairs a scrolling list of event names with a combo box of actions and apply
 * and delete buttons. The constructor stores the cluster and event viewer, registers the panel
 * with Prefs and lays out the components once. Call cleanup to undo the registration. The list and
 * combo box models receive their entries while the panel is built.
 */
package vrts.vxcs.gui.cmdlog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.prime.cluster.Cluster;

public class EventLogsPanel extends JPanel implements IUpdatePrefs
{
    private Cluster m_Cluster;
    private EventViewer m_EventViewer;

    /**
     * List backed by listEventsModel, so entries added to the model appear in the list.
     */
    private JListEx listEvents;
    private DefaultListModel listEventsModel; 

    private JComboBox listActions;
    private DefaultComboBoxModel actionModel;

    private JButton applyAction;
    private JButton deleteEvent;
    
    JScrollPane listPane;
    
	public EventLogsPanel(Cluster cl, EventViewer ev) {
		m_Cluster = cl;
		m_EventViewer = ev;
		Prefs.getPrefs().register(this);
		initUI();
	}

	private void initUI() {
		JLabel listLabel = new JLabel(GuiUtil.getLocalString("eventlog.list.label.text"));
		listEventsModel = new DefaultListModel();	
		listEvents = new JListEx(listEventsModel);
		listEventsModel.addElement("Criticalll");
		listEventsModel.addElement("Cluster Fault");
		listEventsModel.addElement("No Failover");
		listPane = new JScrollPane();
        listPane.setViewportView(listEvents);
		listPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		listPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// All four size hints come from the same property, so the scroll pane asks its layout for
		// a single fixed size.
		listPane.setSize(GuiUtil.getSizeFromProp("eventlogs.scrollpane"));
		listPane.setPreferredSize(GuiUtil.getSizeFromProp("eventlogs.scrollpane"));
		listPane.setMinimumSize(GuiUtil.getSizeFromProp("eventlogs.scrollpane"));
		listPane.setMaximumSize(GuiUtil.getSizeFromProp("eventlogs.scrollpane"));
		InsetPanel P1 = new InsetPanel(10, 10,10,10);
		P1.setLayout(new BorderLayout());		
		P1.add(listLabel, BorderLayout.NORTH);
		P1.add(listPane, BorderLayout.CENTER);
		//initialise action combobox
		JLabel actionLabel = new JLabel(GuiUtil.getLocalString("eventlog.action.label.text"));
        actionModel = new DefaultComboBoxModel();
		listActions = new JComboBox(actionModel);
		actionModel.addElement("Disaster rrrr");
		actionModel.addElement("yakkkkkkk"); 
		InsetPanel p2 = new InsetPanel(0,0,10,0);
		p2.setLayout(new BorderLayout());
		p2.add(actionLabel, BorderLayout.NORTH);
		p2.add(listActions, BorderLayout.CENTER);
		 
		applyAction = new JButton(GuiUtil.getLocalString("eventlog.apply.button"));
		deleteEvent = new JButton(GuiUtil.getLocalString("eventlog.delete.button"));
		InsetPanel p3 = new InsetPanel(20,0,0,0);
		// The two buttons stack vertically, separated by a 100 by 20 rigid area.
		p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
		p3.add(applyAction);
		p3.add(Box.createRigidArea(new Dimension(100,20)));
		p3.add(deleteEvent);
		InsetPanel p5 = new InsetPanel(0,10,10,10);
		p5.setLayout(new BorderLayout());		
		p5.add(p2, BorderLayout.NORTH);
		p5.add(p3, BorderLayout.EAST );
		InsetPanel P4 = new InsetPanel(20,0,120,90);
		P4.setLayout(new BorderLayout());
		// The list panel takes the centre of the outer panel, and the action controls sit to its
		// east.
		P4.add(P1, BorderLayout.CENTER);
		P4.add(p5, BorderLayout.EAST);
		this.setLayout(new BorderLayout());
		this.add(P4, BorderLayout.CENTER);
	}
				

	/**
	 * Undoes the Prefs registration made in the constructor.
	 */
	public void cleanup()
    {
		Prefs.getPrefs().unregister(this);
	}

	/**
	 * Required by IUpdatePrefs; this panel does nothing on look-and-feel, icon size or font size
	 * changes.
	 */
	public void updateLnF() {
	}

	public void updateIconFontSize() {
	} 
}

/*
 * Builds a Swing panel that lists the resources a given resource can be linked to (LINK mode) or
 * unlinked from (UNLINK mode), then turns the selected entry into a command string. The
 * constructor stores the resource and mode and calls init. init builds the title and the list,
 * fills the list model through one of the two fill methods, selects the first entry and lays out
 * the panel. getCommand reads the current selection. In UNLINK mode it uses the children array
 * cached by the fill step to decide the argument order. Callers can check isListEmpty before
 * asking for a command.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.resource.Resource;

/**
 This panel takes the loaded Resource object as a parameter*/

public class ResLinkPanel extends JPanel
{
	BorderLayout borderLayout1 = new BorderLayout();
	Resource res = null;
	private DefaultListModel m_ChildListModel = new DefaultListModel();
	private JList childList = null;
	ICommandLauncher cmdchannel = null;
	/**
	 * init acts only on these two values. Any other linkmode fills nothing and gets the unlink
	 * labels, and getCommand treats it as unlink.
	 */
	static public int LINK=0;
	static public int UNLINK =1;
	private int linkmode = LINK;

	/**
	 * Both fill methods set this array, and isChild reads it, so getCommand depends on init having
	 * run first.
	 */
	private Object[] m_objChildren;
	private Object[] m_objParents;

	public ResLinkPanel(Resource resource)
	{
		this(resource, LINK);
	}

	public ResLinkPanel(Resource res, int linkmode)
	{
		this.res = res;
		this.linkmode = linkmode;
		init(); // to init the list
	}

	void init()
	{
		PageTitle pt = new PageTitle();
		pt.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		pt.setIcon("resourceO");
		if(linkmode==LINK)
		{
			pt.setViewName(GuiUtil.getLocalString("reslinkpanel.parentres") + " " + res.name());
		}
		else
		{
			pt.setViewName(GuiUtil.getLocalString("reslinkpanel.res") + " " + res.name());
		}
		
	childList = new JListEx(m_ChildListModel);
		// With single selection, getSelectedValue in getCommand refers to exactly one resource.
		childList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		childList.setCellRenderer(new ThorListCellRenderer());
		JScrollPane jsp = new JScrollPane(childList);
		
		if(linkmode==LINK)
		{
			fillLinkablesForResource();
		}
		else if (linkmode==UNLINK)
		{
			fillUnlinkablesForResource();
		}
		// Selecting the first entry gives getCommand a value without user action whenever the list
		// is non-empty.
		if(m_ChildListModel.getSize()!=0)
		{
			childList.setSelectedIndex(0);
		}
		InsetPanel grouppanel = new InsetPanel(0, 0, 5, 0);
		grouppanel.setLayout(new GridLayout(2, 1));
		grouppanel.add(new JLabel(GuiUtil.getLocalString("reslinkpanel.grouplabel") + " " + res.group().name()));
		if(linkmode==LINK)
		{
			grouppanel.add(new JLabel(GuiUtil.getLocalString("reslinkpanel.childres")));
		}
		else
		{
			grouppanel.add(new JLabel(GuiUtil.getLocalString("reslinkpanel.linkedres")));
		}
		InsetPanel insetPanel = new InsetPanel(10,0,10,10);
		insetPanel.setLayout(new BorderLayout());
		insetPanel.add(grouppanel,BorderLayout.NORTH);
	
		insetPanel.add(jsp,BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(pt,BorderLayout.NORTH);
		add(insetPanel, BorderLayout.CENTER);
		add(new JSeparator(),BorderLayout.SOUTH);
		setPreferredSize(new Dimension(300,200));
	}

	public boolean isListEmpty()
	{
		return ((m_ChildListModel.getSize()==0));
		
	}

	/**
	 * Starts from every resource in the group and nulls out ascendants, existing children and the
	 * resource itself. The rest are added in group order. Example: group A,B,C,D with res B,
	 * ascendant A and child C lists only D.
	 */
	private void fillLinkablesForResource() {
		m_ChildListModel.clear();
		ThorGraphObject[] allres = res.group().allResList().allThorGraphObjects();
		ThorGraphObject[] ascendents = res.allMyAscendents();
		// The children are cached before the early returns, so isChild still sees them when the
		// group has no resources.
		m_objChildren = res.myChildren();
		if(allres==null)
			return;
		if(allres.length==0)
			return;
		if(ascendents!=null)
		{
			// drop all ascendents, linking to them would create a cycle
			for(int i=0;i<ascendents.length;i++)
			{
				ThorGraphObject t = ascendents[i];
				for(int j=0;j<allres.length;j++)
				{
					// Matching is by identity, and each entry removes only its first occurrence.
					if(allres[j]==t)
					{
						allres[j] = null;
						break;
					}
				}				
			}
		}
		if(m_objChildren!=null)
		{
			for(int i=0;i<m_objChildren.length;i++)
			{
				Object t = m_objChildren[i];
				for(int j=0;j<allres.length;j++)
				{
					if(allres[j] == t)
					{
						allres[j] = null;
						break;
					}
				}	
			}
		} 	// to fix the same res=child problem
		for(int i=0;i<allres.length;i++)
		{
			if(allres[i]==res)// to fix the self res = child problem
			{
				allres[i]=null;
				break;
			}
		}
		for(int i=0;i<allres.length ;i++)
		{
			if(allres[i]!=null)
			{
				m_ChildListModel.addElement(allres[i]);
			}
		}
}
	/**
	 * Children are added before parents, and both kinds share one list. getCommand later tells
	 * them apart with isChild.
	 */
	private void fillUnlinkablesForResource() {
		m_ChildListModel.clear();
		m_objChildren = res.myChildren();
		m_objParents = res.myParents();	
		if(m_objChildren!=null)
		{
			for(int i=0;i <m_objChildren.length;i++)
			{
				m_ChildListModel.addElement(m_objChildren[i]);
			}
		}
		if (m_objParents!=null)
		{
			for (int i=0;i<m_objParents.length;i++)
			{
				m_ChildListModel.addElement(m_objParents[i]);
			}
		}
	
		
	}

	/** returns whether the argument is the child of this resource */
	private boolean isChild(ThorObject obj)
	{
		if(m_objChildren!=null)
		{
			for(int i=0;i<m_objChildren.length;i++)
			{
				// The comparison is by name and casts each cached child to Resource.
				if(((Resource)m_objChildren[i]).name().equals(obj.name()))
					return true;
			}
		}
		return false;
	}
	
	public String getCommand()
	{
		if(linkmode ==LINK)
		{
			// The selected entry is a child candidate, so res comes first. Example: res "app" and
			// selection "disk" give "hares -link app disk".
			return "hares -link " + res.name() + " " + ((Resource) childList.getSelectedValue()).name();
		}
		else
		{
			ThorObject p = (ThorObject)childList.getSelectedValue();
			// The parent always comes first. A selected child gives "hares -unlink app disk", and
			// a selected parent "web" gives "hares -unlink web app".
			if(isChild(p))
				return "hares -unlink " + res.name() + " " + p.name();
			else
				return "hares -unlink " + p.name() + " " + res.name();
		}
	}
}

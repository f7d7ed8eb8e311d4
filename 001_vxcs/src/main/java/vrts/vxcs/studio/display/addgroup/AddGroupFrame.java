/*
 * Builds a Swing panel for creating a group from a template: a list of the names in the TmplRep, a
 * read-only CEGraph preview, a text summary of resource counts per type, and a group-name field.
 * Picking a list entry runs selectTemplate, which fills the preview and description, copies the
 * template name into the name field unless it is locked, and then notifies the plain
 * ActionListeners. The OK button is enabled only when a template is selected and the trimmed name
 * is non-empty. OK and Cancel hide every enclosing JDialog and then call the IAddGroup listeners.
 * The constructor sets the fields that layoutComponents reads before it builds the components.
 */
package vrts.vxcs.studio.display.addgroup;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.studio.display.CEGraph;
import vrts.vxcs.studio.template.CTemplate;
import vrts.vxcs.studio.template.TmplRep;
import vrts.vxcs.studio.template.TmplResource;

public class AddGroupFrame extends JPanel
{
 
    /**
     * Read from properties once, at class load; these are not final, so a new value only affects
     * panels built afterwards.
     */
    public static int FRAME_WIDTH  = GuiUtil.getOnlyHeightOrWidthFromProp("addgroupframe.width");
    public static int FRAME_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("addgroupframe.height");
    
    // -----------------------------------------------------------------------
    // MEMBERS
    // -----------------------------------------------------------------------
    private JLabel                 	m_GrpNameLabel;
    private CustomTextField        	m_GrpName;
    private JButton              	m_OK;
    private JButton              	m_Cancel;
    private JTextArea               m_Description;
    private CEGraph                 m_Preview;
    private JListEx 			   	m_TmplList;    
    /**
     * Holds template names in repository index order, or one placeholder message when there are
     * none; selectTemplate reads names back from it by index.
     */
    private DefaultListModel    	m_TmplListModel = new DefaultListModel();
    private JScrollPane 	       	m_TmplListScroll;
    /**
     * IAddGroup listeners, called in the order they were added, by OK and Cancel.
     */
    private Vector 			    	m_AddGroupListeners = new Vector();
    /**
     * When false, the selection listener clears any new selection instead of acting on it.
     */
    private boolean				    m_AllowListSelection = true;
    /**
     * Passed as the filename argument to addGroupReturned; selectTemplate(-1) resets it to null.
     */
    private String 					m_FileName=null;
    /**
     * Name of the currently selected template, or null after the selection is cleared.
     */
    private String				    m_TmplName=null;
    private InsetPanel              m_MiddlePanel = new InsetPanel(5,5,5,5);
    private InsetPanel              m_MainPanel = new InsetPanel(0,0,0,0);
    private InsetPanel              northPanel;
    /**
     * Maps a template name to its description text from buildDescText, so a template's resources
     * are counted once; templates that produce no text are recounted on each selection.
     */
    private Hashtable               m_DescriptionHash = new Hashtable();
    private TmplRep                 m_TmplRep;
    /**
     * When true, no OK/Cancel row is added, and the host must read getGroupName and getTmplName
     * itself.
     */
    private boolean                 m_AsPanel = false;
    /**
     * Set to false by setGroupNameStatic, after which selecting a template no longer overwrites
     * the name field.
     */
    private boolean                 m_ChangeGroupName = true;
    /**
     * ActionListeners told about each accepted selection change, always with a null event.
     */
    private Vector                  m_Notifiers = new Vector();
    
    // -----------------------------------------------------------------------
    /** 
     *  Constructor for the AddGroupFrame object
     */
    // -----------------------------------------------------------------------
    public AddGroupFrame(TmplRep tmplRep) 
    {
    	// Defaults to standalone use with its own OK and Cancel buttons.
    	this(tmplRep, false);
    }
    // -----------------------------------------------------------------------
    /** 
     *  Constructor for the AddGroupFrame object
     */
    // -----------------------------------------------------------------------
    public AddGroupFrame(TmplRep tmplRep, boolean asPanel)
    {
    	// Centers against the screen size; for example, a 1280-pixel-wide screen and a width of
    	// 600 give x = (1280-600)/2 = 340.
    	this.setSize(FRAME_WIDTH, FRAME_HEIGHT);
    	this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-
    			FRAME_WIDTH)/2,
    			(Toolkit.getDefaultToolkit().getScreenSize().height-
    	    			FRAME_HEIGHT)/2);
	    // Both fields must be set before layoutComponents, which reads m_AsPanel and m_TmplRep.
	    m_AsPanel = asPanel;
	    m_TmplRep = tmplRep;
	    layoutComponents();
    }

    /**
     * Call this after construction, because the constructor may already have copied the first
     * template's name into the field; this call replaces that name and stops later selections from
     * changing it.
     */
    public void setGroupNameStatic(String groupName)
    {
    	m_GrpName.setText(groupName);
    	m_GrpName.setEditable(false);
    	m_ChangeGroupName = false;
    }
    
    public int numTemplates()
    {
    	return m_TmplRep.numTemplates();
    }
    // -----------------------------------------------------------------------
    //                     INITIALIZE COMPONENTS  S E C T I O N
    // -----------------------------------------------------------------------
    private void layoutComponents() 
    {
	    m_GrpNameLabel = new JLabel(GuiUtil.getLocalString("addgroupframe.grpnamelabel.title"));
        m_GrpName = new CustomTextField();
        // Keeps the OK button's enabled state in step with the text as the user types.
        m_GrpName.addKeyListener(new GrpNameKeyListener());

        m_OK = new JButton(GuiUtil.getLocalString("button.title.ok"));
        m_OK.addActionListener(new OKActionListener());
        m_Cancel = new JButton(GuiUtil.getLocalString("button.title.cancel"));
        m_Cancel.addActionListener(new CancelActionListener());
        
        // Main Panel button panel
        //-----------------------------------------------------------------
        InsetPanel b = new InsetPanel(5,5,5,5);
        b.setLayout(new FlowLayout(FlowLayout.RIGHT));
        b.add(m_OK);
        b.add(m_Cancel);
        
        InsetPanel r = new InsetPanel(5,0,0,5);
        r.setLayout(new BorderLayout());
        r.add("Center", m_GrpName);
        
	    //Up Panel - North Panel
	    //-----------------------------------------------------------------
        northPanel = new InsetPanel(5,0,5,5);
        // Two rows: the label on top and the name field underneath.
        northPanel.setLayout(new GridLayout(2,1));
        
        InsetPanel n = new InsetPanel(5,0,0,5);
        n.setLayout(new BorderLayout());
        
        //adding the group and group label to the upper panel
        n.add("Center", m_GrpNameLabel);
        northPanel.add(n);
        northPanel.add(r);
        // Must run after m_GrpName and m_OK exist, because it ends with doEnableDisable, which
        // reads both.
        layoutComponentsInMiddlePanel();
        m_MainPanel.setLayout(new BorderLayout());
        
        m_MainPanel.add("Center", m_MiddlePanel);        
        m_MainPanel.add("North", northPanel);
        if (!m_AsPanel)
        {
        	JPanel bot = new JPanel();
        	bot.setLayout(new BorderLayout());
        	bot.add("Center", b);
        	bot.add("North", new JSeparator());
        	m_MainPanel.add("South", bot);
        }
        
    	setLayout(new BorderLayout());
        add("Center", m_MainPanel);
        
        // Preselects the first template so the name, preview and description start filled in;
        // selectTemplate gives the same result when called twice with one index, so repeating it
        // after the list's own selection event changes nothing.
        if ( m_TmplRep.numTemplates() > 0 )
        {
        	m_TmplList.setSelectedIndex(0);
	        selectTemplate(0);
        }        
    }

    /**
     * Returns -1 when nothing is selected.
     */
    public int getSelection() { return m_TmplList.getSelectedIndex(); }

    private void sendNotification()
    {
        // Each notifier gets a null event, so listeners must not dereference it.
        Enumeration e = m_Notifiers.elements();
        while ( e.hasMoreElements() )
        {
            ActionListener l = (ActionListener) e.nextElement();
            l.actionPerformed(null);
        }
    }
    
    
    private void layoutComponentsInMiddlePanel() 
    {
	    // Down Panel - Left - Preview of the selected item
	    //---------------------------------------------
	    m_Preview = new CEGraph( new CTemplate("New") );
	    m_Preview.setPreviewMode(true);
	    m_Preview.setEditable(false);
	    m_Preview.setEnabled(false);
	    InsetPanel p = new InsetPanel(2,2,2,2);
	    p.setLayout(new BorderLayout());
	    p.add("Center", m_Preview);

	    //Left Panel - for Template List
        //---------------------------------------------
	    m_TmplList = new JListEx(m_TmplListModel);
        m_TmplList.addListSelectionListener(new TemplateListSelectionListener());
	    // Single selection lets getSelectedIndex stand for the one chosen template.
	    m_TmplList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    m_TmplListScroll = new JScrollPane(m_TmplList);
            
        // Right Panel - Description Panel
		//---------------------------------------------
		m_Description = new JTextArea();

		GuiUtil.setI18nProp(m_Description);
		// The text area is disabled, transparent and borderless, and its selection colors match
		// the background, so the description reads like a label and a highlight stays invisible.
		m_Description.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("addgroupframe.description")));		
		m_Description.setEnabled(false);
		m_Description.setDisabledTextColor(m_MiddlePanel.getForeground());
		m_Description.setSelectedTextColor(m_MiddlePanel.getForeground());
		m_Description.setSelectionColor(m_MiddlePanel.getBackground());
		m_Description.setOpaque(false);
		m_Description.setBorder(null);
        
		// keeps the description's colors and wrapping in step with this panel
		InsetPanel d = new InsetPanel(5,5,5,5)
		{			
			// Reapplies this container's current colors and turns on word wrapping at every paint,
			// so the description follows the panel's look as it changes.
			public void paint (Graphics g) {	
				if ( m_Description == null )
				{
					super.paint(g);
					return;
				}
				m_Description.setBackground(this.getBackground());
				m_Description.setDisabledTextColor(this.getForeground());
				m_Description.setSelectionColor(this.getBackground());
				m_Description.setWrapStyleWord(true);
				m_Description.setLineWrap(true);
				super.paint(g);
			}
			
		};

		JLabel l_description = new JLabel(GuiUtil.getLocalString("addgrpframe.titles.typesinfo"));		
		
		d.setLayout(new BorderLayout());
		// Uses the label's font so the description matches the surrounding titles.
		m_Description.setFont(l_description.getFont());
		
        d.add(BorderLayout.NORTH,l_description);
		
		d.add(BorderLayout.CENTER,m_Description);

	    //down panel - containing above components
	    //---------------------------------------------
	    InsetPanel down = new InsetPanel();
	    JLabel l = new JLabel(GuiUtil.getLocalString("addgrpframe.titles.templates"));

        down.setLayout(new BorderLayout());
        
        // Links the label to the list for accessibility and mnemonic focus.
        l.setLabelFor(m_TmplList);
        
        down.add("North",l);
        down.add("Center",m_TmplListScroll);
	    
	    InsetPanel down2 = new InsetPanel();
	    
	    JLabel l2 = new JLabel(GuiUtil.getLocalString("addgrpframe.titles.preview"));
        
        down2.setLayout(new BorderLayout());
        down2.add("North",l2);
        down2.add("Center",p);
	    
	    InsetPanel wrapper = new InsetPanel( 5,5,5,5);
	    wrapper.setLayout(new GridLayout(1,2));
	    wrapper.add(down);
	    wrapper.add(down2);
	    
	    // A null result (no repository or no templates) shows a single message in a disabled list
	    // instead of template names.
	    String[] tmplList = getTemplateList();
	    if ( tmplList != null )
	    {
	      m_TmplListModel.clear();
	      for ( int i=0;i<tmplList.length;i++)
	        m_TmplListModel.addElement(tmplList[i]);
	      m_TmplList.setEnabled(true);
	      m_AllowListSelection = true;
	    }
	    else
	    {
	      m_TmplListModel.clear();
	      m_TmplListModel.addElement(GuiUtil.getLocalString("addgroupframe.notemplatesfound"));
	      m_TmplList.setEnabled(false);
	    }

	    m_MiddlePanel.setLayout(new BorderLayout());        
	    m_MiddlePanel.add("East", d);
        m_MiddlePanel.add("Center", wrapper);
	    
        // The name field is still empty here, so this leaves OK disabled.
        doEnableDisable();
    }

    /**
     * An index of -1 clears the preview, description and names and disables OK. Any other index
     * must be valid in the list model, or getElementAt throws.
     */
    public void selectTemplate(int idx)
    {
    	if ( idx == -1 )
    	{
    		m_Preview.setTemplate(null);
    		m_Description.setText(null);
    		this.m_FileName=null;
    		this.m_TmplName=null;
    		m_OK.setEnabled(false);
    	}
    	else
    	{
    		m_TmplName = (String)m_TmplListModel.getElementAt(idx);
    		// Skipped once the name is locked by setGroupNameStatic.
    		if ( m_ChangeGroupName )
    			m_GrpName.setText(m_TmplName);
    		
    		if ( m_TmplName != null )
    		  m_Preview.setTemplate(m_TmplRep.getTemplate(m_TmplName));
    		else
    		  m_Preview.setTemplate(null);

	        // Builds the description only on a cache miss; if buildDescText gives up, desc stays
	        // null and the "no description" text is shown.
	        if ( (String)m_DescriptionHash.get(m_TmplName) == null )
	        {
	       	    buildDescText(m_TmplName);
	        }
	        String desc = (String)m_DescriptionHash.get(m_TmplName);
	        if ( desc != null )
	        {
	        	m_Description.setText( desc );
	        	m_Description.setToolTipText(desc);
	        }
	        else
	        {
	        	m_Description.setText( GuiUtil.getLocalString("addgroupframe.nodescription") );
	        	m_Description.setToolTipText(GuiUtil.getLocalString("addgroupframe.nodescription"));
	        }

	        // This branch only ever turns OK on, so a failed check leaves OK in whatever state it
	        // was already in.
	        if ( canEnableGrpName() )
	        {
	        	m_OK.setEnabled(true);
	        }
    	}
    }
    // -----------------------------------------------------------------------
    /**
     *  Builds and caches a description listing the number of resources of
     *  each type in the given template.
     * 
     * @param  tmplName
     */
    // -----------------------------------------------------------------------
    private void buildDescText(String tmplName)
    {
        // Each early return caches nothing, so selectTemplate falls back to the "no description"
        // text.
        if ( tmplName == null )
           return;
        
        if ( m_TmplRep == null )
           return;
           
        Hashtable resources = m_TmplRep.getResList(tmplName);
        if ( resources == null )
           return;

        Enumeration e = resources.elements();
        Hashtable h = new Hashtable();
        
        while ( e.hasMoreElements() )
        {
          TmplResource r = null;
          // Elements that are not TmplResource are skipped rather than counted.
          try { r = (TmplResource)e.nextElement(); }
          catch(ClassCastException ex ) { continue; }
          // Counts resources per type name; for example, three resources of type A and one of type
          // B give A=3 and B=1.
          Integer i = (Integer) h.get(r.type().name());
          if ( i == null )
              h.put(r.type().name(), new Integer(1));
          else
          {
            int a = i.intValue ();
            Integer b = new Integer(a+1);
            h.put(r.type().name(), b);
          }                     
        }
        
        Enumeration keys = h.keys();
        // The first line is the template name, followed by one "type = count" line per type, for
        // example "T1\nA = 3\nB = 1\n". Hashtable key order is unspecified, so the order of the
        // type lines can vary.
        String desc = tmplName+"\n";
        while ( keys.hasMoreElements() )
        {
          String name = (String) keys.nextElement();
          desc = desc + name+" = "+h.get(name)+"\n";
        }
        
        m_DescriptionHash.put(tmplName, desc);
    }
    
    /**
     * True only when a template is selected and the name has non-blank text; a name of only spaces
     * counts as empty.
     */
    private boolean canEnableGrpName()
    {
        if(m_TmplList.getSelectedIndex() < 0)
            return false;
        
		if (m_GrpName.getText().trim().length() <= 0)
		    return false;
        
		return true;            
    }
    
    
    private boolean isListSelected()
    {
        if(m_TmplList.getSelectedIndex() >= 0)
            return true;
        return false;
    }
    
    
    /**
     * Applies the same test as canEnableGrpName, but sets OK both on and off.
     */
    private void doEnableDisable()
    {
        if (m_GrpName.getText().trim().length() <= 0)
        {
            m_OK.setEnabled(false);
        }
        else if(m_TmplList.getSelectedIndex() < 0)
        {
            m_OK.setEnabled(false);
        }
        else
            m_OK.setEnabled(true);
    }
    
    
    /**
     * Returns null for an empty repository so that the caller shows the placeholder entry.
     */
    private String[] getTemplateList()
    {
    	if ( m_TmplRep == null )
	    return null;
    	
    	String[] a = new String[m_TmplRep.numTemplates()];
    	if ( a.length == 0 ) 
	    return null;
	    
    	for ( int i=0;i<m_TmplRep.numTemplates();i++)
    		a[i] = m_TmplRep.getTemplate(i).name();
    	
    	return a;
    }
    
    public String getGroupName()
    {
      // Returns the trimmed name, while OK passes the untrimmed field text to addGroupReturned.
      return m_GrpName.getText().trim();
    }
    
    public void addListener(IAddGroup l)  
    {
        m_AddGroupListeners.addElement(l);
    }
    
    public void removeListener(IAddGroup l)
    {
        m_AddGroupListeners.removeElement(l);
    }
    
    public String getTmplName() 
	{
    	return m_TmplName;
	}
    
    public void selectTemplate(String name)
    {
    	// The explicit call below works from whatever index the list reports after this, including
    	// -1.
    	m_TmplList.setSelectedValue(name, true);
    	selectTemplate(m_TmplList.getSelectedIndex());
    }
        
    /**
     * Returns only the middle area (list, preview and description), without the name row or
     * buttons.
     */
    public JPanel getMainPanel()
    {
    	return m_MiddlePanel;
    }
    
    public void addActionListener(ActionListener l)
    {
        m_Notifiers.addElement(l);
    }
    
    public void removeActionListener(ActionListener l)
    {
        m_Notifiers.removeElement(l);
    }
    
    public void removeAllActionListeners()
    {
        m_Notifiers.removeAllElements();
    }
    
    // -----------------------------------------------------------------------
    // PRIVATE INNER CLASSES
    // -----------------------------------------------------------------------

    class GrpNameKeyListener implements KeyListener
    {

    	public void keyPressed(KeyEvent e) {
    	}

    	public void keyReleased(KeyEvent e) {
    		// Recomputes OK from the final text, which corrects any state that keyTyped set from
    		// the text before the change.
    		doEnableDisable();
    	}

    	public void keyTyped(KeyEvent e) 
    	{
    		// Typed whitespace is consumed, so it never reaches the field.
    		if ( Character.isWhitespace(e.getKeyChar()) ) 
    		{
    			e.consume();
    			return;
    		}
    		
    		// A letter or digit is about to be added, so OK is turned on as long as a template is
    		// selected.
    		if ( Character.isLetterOrDigit(e.getKeyChar()) )
    		{
    			if(m_GrpName.getText().trim().length() >= 0 && isListSelected())
    			{
    				m_OK.setEnabled(true);
    			}
    		}
    		else
    		{
    			// The field text here is read before the typed character is applied, so Backspace
    			// sees the length from before the deletion; keyReleased then sets OK from the final
    			// text.
    			if(m_GrpName.getText().trim().length() <= 0)
    				m_OK.setEnabled(false);
    		}
    	}

    }
    
    
    class OKActionListener implements ActionListener
    {
	    public void actionPerformed(ActionEvent e)
	    {
		    // Walks every ancestor and hides each JDialog it finds, not only the nearest one.
		    Container p = AddGroupFrame.this.getParent();
		    while ( p != null )
		    {
		    	if ( p instanceof JDialog )
		    	{
	                p.setVisible(false);
		    	}
		    	p = p.getParent();
		    }

		    // Go ahead and close the frame and notify listeners
		    AddGroupFrame.this.setVisible(false);
		    // Listeners are called after hiding, with m_FileName, the current template name and
		    // the untrimmed field text.
		    for (int i = 0; i < m_AddGroupListeners.size(); i++)
		        ((IAddGroup)m_AddGroupListeners.elementAt(i))
                .addGroupReturned(m_FileName,getTmplName(),m_GrpName.getText());
		             
        }            
    }
    
    
    class CancelActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
		    Container p = AddGroupFrame.this.getParent();
		    while ( p != null )
		    {
		    	if ( p instanceof JDialog )
		    	{
		    		p.setVisible(false);
		    	}
		    	p = p.getParent();
		    }

		    // Go ahead and close the frame and notify listeners
		    AddGroupFrame.this.setVisible(false);
		    // Cancel passes no data and only reports that the dialog was dismissed.
		    for (int i = 0; i < m_AddGroupListeners.size(); i++)
		        ((IAddGroup)m_AddGroupListeners.elementAt(i)).addGroupCanceled();
        }
    }
    
    
    class TemplateListSelectionListener implements ListSelectionListener
    {
        
        public void valueChanged(ListSelectionEvent e)
        {
            // skip if we aren't allowing such selection
            if (!m_AllowListSelection)
            {
                ((JList)e.getSource()).setSelectedIndex(-1);
                // When selection is blocked, the cleared selection is neither applied nor reported
                // to notifiers.
                return;
            }

            // Runs on every selection event, including ones fired while a selection is still
            // adjusting, so selectTemplate and the notifiers can run several times during one
            // drag.
            int idx = m_TmplList.getSelectedIndex();
            selectTemplate(idx);
            sendNotification();
        }
    }
    
}

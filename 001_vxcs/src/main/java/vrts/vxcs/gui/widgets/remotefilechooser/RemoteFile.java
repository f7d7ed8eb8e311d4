package vrts.vxcs.gui.widgets.remotefilechooser;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Item that represents a file - a member/child of the file tree 
 */
public class RemoteFile
{
	private String m_Name		= "";
	private boolean m_IsDir		= false;
	private boolean m_IsBrowsed	= false;
	
	private RemoteFile m_Parent	= null;		// Parent of current node
	private Vector m_Children	= null;		// Children of this node
	private int m_Level;
	
	/**
	 * The level is fixed at construction from the parent's level, so a later setParent does not
	 * update it.
	 */
	public RemoteFile(String name, RemoteFile parent, boolean isDir)
	{
		m_Name	= name;
		m_Parent= parent;
		m_IsDir = isDir;
		if ( null == m_Parent )
			m_Level = 0;
		else
			m_Level	= m_Parent.getLevel() + 1;
	}
	
	public String getName()			{ return m_Name; }
	public boolean isDir()			{ return m_IsDir; }
	public boolean isBrowsed()		{ return m_IsBrowsed; }

	public RemoteFile getParent() { return m_Parent; }	
	public Vector getChildren()		{ return m_Children; }

	public void setName(String name)				{ this.m_Name = name; }
	public void setAsDir()							{ this.m_IsDir = true; }
	public void setAsBrowsed()						{ this.m_IsBrowsed = true; }

	public void setParent(RemoteFile parent)		{ this.m_Parent = parent; }
	public void setChildren(Vector children)		{ this.m_Children = children; }

	/**
	 * Function overriden to display the proper name of the file in the GUI
	 */
	public String toString()
	{
		// The root entry has an empty name and is shown as the separator "/".
		if ( m_Name.equals("") )
		{
			return "/";
		}
		
		return m_Name;
	}
	
	/**
	 * Function returns the absoluth path starting from root till 'this' file
	 */
	public String getCompletePath(String separator)
	{
		RemoteFile rf 	= this;
		String path 	= this.getName();
		
		if ( null == rf.getParent() ) /* Root directory */
		{
			return path;
		}
		
		// Names are joined upward with the separator. With a root named "" and children "usr" and
		// "bin", this gives "/usr/bin".
		while ( null != (rf = rf.getParent()) )
		{
			path = rf.getName() + separator + path;
		}

		if ( path.length() > 1 )
		/* The path may start with 2 separators; drop one of them */
		{
			// Only one character is dropped, so this assumes the separator is a single character.
			if ( path.startsWith(separator + separator) )
			{
				path = path.substring(1);
			}
		}
		
		return path;
	}

	/**
	 * Get the list of files starting from root till 'this'
	 */
	public Enumeration getCompletePathVector()
	{
		// The result is ordered from the root down to this entry.
		Vector enumVec = new Vector();
		
		RemoteFile rf 	= this;
		enumVec.insertElementAt(rf, 0);
		while ( null != (rf = rf.getParent()) )
		{			
			enumVec.insertElementAt(rf, 0);
		}

		return enumVec.elements();
	}

	public int getLevel()
	{
		return m_Level;
	}
}

/*
 * Wraps a Vector of Assoc pairs with indexed access, removal and enumeration; its add and set
 * methods take only Assoc, which the cast in elementAt relies on.
 */
package vrts.vxcs.prime.attr;

import java.util.Enumeration;
import java.util.Vector;

public class AssocList
{
	// vector of Assoc's
	Vector m_Vect = null;

	public AssocList()
	{
		m_Vect = new Vector();
	}

	public int size()
	{
		return m_Vect.size();
	}

	public void addElement(Assoc i_Assoc)
	{
		m_Vect.addElement(i_Assoc);
	}

	/**
	 * Assoc does not override equals, so this removes the first element that is the same object.
	 */
	public void removeElement(Assoc i_Assoc)
	{
		m_Vect.removeElement(i_Assoc);
	}

	/**
	 * As with Vector, an index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
	 */
	public void removeElementAt( int i_Index )
	{
		m_Vect.removeElementAt(i_Index);
	}

	public Assoc elementAt(int i_Index)
	{
		return (Assoc) m_Vect.elementAt(i_Index);
	}

	public Enumeration elements()
	{
		return m_Vect.elements();
	}

	public void setElementAt( Assoc i_Obj, int i_Index )
	{
		m_Vect.setElementAt( (Object) i_Obj, i_Index);
	}

	public String toString()
	{
		StringBuffer l_Sb =new StringBuffer();
		l_Sb.append("Association List :"+m_Vect.toString());
		return l_Sb.toString();
	}
}

/*
 * Mutable pair of two strings, either of which may be null.
 */
package vrts.vxcs.prime.attr;

public class Assoc
{
	private String m_Key = null;

	private String m_Value = null;

	public Assoc( String i_Key, String i_Value )
	{
		m_Key = i_Key;
		m_Value = i_Value;
	}

	public String getKey()
	{
		return m_Key;
	}

	public String getValue()
	{
		return m_Value;
	}

	public void setKey( String i_Key )
	{
		m_Key = i_Key;
	}

	public void setValue( String i_Value )
	{
		m_Value = i_Value;
	}

	/**
	 * Renders as "(key: k, value: v)", printing null for an unset part.
	 */
	public String toString()
	{
		StringBuffer l_Sb = new StringBuffer();
		l_Sb.append("(key: "+m_Key+", value: "+m_Value+")");
		return l_Sb.toString();
	}
}

package vrts.vxcs.gui.widgets.remotefilechooser;

/**
 * Filters objects based on the filter string passed in the constructor.
 * The filtering can occur on a string in the beginning, end, entire string,
 * etc.
 *
 */
public class RemoteFileFilter
{
    private String m_DisplayText;
    private String m_FilterString;
    private int m_CheckingPos;
    private String m_CheckingStr;

    private static int END_CHECK    = 1;
    private static int START_CHECK  = 2;
    private static int SUBSTRING_CHECK = 3;
    private static int NO_CHECK         = 0;

    /**
     * Constructor
     * @param filterStr Filter to be used for getting the type of file
     * @param displayTxt Filter description
     */
    public RemoteFileFilter(String filterStr, String displayTxt)
    {
        m_DisplayText = displayTxt;
        m_FilterString  = filterStr;

        // The patterns are matched in this order: "*.*" disables filtering, "*x*" checks for a
        // substring, "*x" checks the suffix, and "x*" checks the prefix. Without a star, the
        // pattern is treated as a substring. For example, "*.log" keeps only names ending in
        // ".log".
        if ( m_FilterString.equals("*.*") || m_FilterString.equals("*") )
        {
            m_CheckingPos = NO_CHECK;  // No Need to do any checking
            m_CheckingStr = "";

        }
        else if ( m_FilterString.startsWith("*") && m_FilterString.endsWith("*") )
        {
            m_CheckingPos = SUBSTRING_CHECK;
            // Remove the "*" leaving behind the checking String
            m_CheckingStr = m_FilterString.substring(1, m_FilterString.length() -1);
        }
        else if ( m_FilterString.startsWith("*") )
        {
            m_CheckingPos = END_CHECK;
            // Remove the "*" leaving behind the checking String
            m_CheckingStr = m_FilterString.substring(1, m_FilterString.length());
        }
        else if ( m_FilterString.endsWith("*") )
        {
            m_CheckingPos = START_CHECK;
            // Remove the "*" leaving behind the checking String
            m_CheckingStr = m_FilterString.substring(0, m_FilterString.length() -1);
        }
        else
        {
            m_CheckingPos = SUBSTRING_CHECK;
            m_CheckingStr = m_FilterString;
        }

    }

	/**
	 * Decides whether the given string should be filtered or not.
	 *
	 * @param fileName File name that has to be checked.
	 * @return Flag decides whether the file name should be filtered or not.
	 * True if it should be filtered, else false.
	 */
    public boolean shouldFilter(String fileName)
    {
        // The method returns true when the name should be hidden, which happens when it does not
        // match the pattern.
        boolean shouldFilter = true;

        if ( NO_CHECK == m_CheckingPos )
        {
            shouldFilter = false;
        }
        else
        if ( SUBSTRING_CHECK == m_CheckingPos && fileName.indexOf(m_CheckingStr) != -1 )
        {
            shouldFilter = false;
        }
        else
        if ( START_CHECK == m_CheckingPos && fileName.startsWith(m_CheckingStr) )
        {
            shouldFilter = false;
        }
        else
        if ( END_CHECK == m_CheckingPos && fileName.endsWith(m_CheckingStr) )
        {
            shouldFilter = false;
        }

        return shouldFilter;
    }

    /**
     * Returns the string that is displayed in the file chooser
     */
    public String toString()
    {
        return m_DisplayText + "( " + m_FilterString + " )";
    }

	/**
	 * Returns the filter used
	 */
    public String getFilterStr()
    {
        return m_FilterString;
    }
}

package vrts.vss.sdk.at.comm.struct;

public class AtDomainInfo
{
   /**
    * This is the class which is used to hold the domain information.
    */
    public AtDomainInfo( String domainName, String domainType)
    {
        // A null name is stored as the text "NULL", so getDomainName never returns null. The
        // domain type may still be null.
        if( domainName == null )
        {
            domainName = "NULL";
        }

        m_domainName = domainName;
        m_domainType = domainType;
    }

    /**
     * Returns the Domain Name for Which Information is Required
     * @return Domain Name
     */
    public String getDomainName()
    {
        return m_domainName;
    }

    /**
     * Returns the Domain Type
     * @return Domain Type
     */
    public String getDomainType()
    {
        return m_domainType;
    }

    private String m_domainName;
    private String m_domainType;
}

package vrts.vss.sdk.at.comm.struct;

/**
 * Identifies a user by domain and name, with the password used to authenticate. The password
 * may be left null and set later, for example when cached credentials are looked up first.
 */
public class AtUserInfo
{
    /**
     * Nothing here checks for null; the password may be given later through setPassword.
     */
    public AtUserInfo( AtDomainInfo domainInfo, String userName, String password )
    {
        m_domainInfo = domainInfo;
        m_userName   = userName;
        m_password   = password;
    }

    public void setPassword( String password )
    {
        m_password = password;
    }

    public String getUserName()
    {
        return m_userName;
    }

    public AtDomainInfo getDomainInfo()
    {
        return m_domainInfo;
    }

    private AtDomainInfo m_domainInfo;
    private String       m_userName;
    /**
     * No getter; the password can only be set.
     */
    private String       m_password;
}

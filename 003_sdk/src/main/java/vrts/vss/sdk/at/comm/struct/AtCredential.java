package vrts.vss.sdk.at.comm.struct;

public class AtCredential
{
    /**
    *
    * This is the class which is used to hold the credential information.
    */
    public AtCredential( AtUserInfo uInfo, String grps[], String issuedBy,
                         String issuedTo, String expTime, int root, byte[] hash, String friendlyName,
                         int isWebCred, int canProxy, int canAcceptProxy)
    {
        // The user info object is kept by reference; only the groups and hash arrays are copied
        // here.
        m_userInfo = uInfo;

        // Copying the groups array keeps later changes by the caller out of this credential. A
        // null array stays null rather than becoming empty.
        if( grps != null )
        {
            groups = new String[grps.length];
            System.arraycopy( grps, 0, groups, 0, grps.length );
        }
        else
            groups = null;

        expireTime          = expTime;
        m_issuedBy          = issuedBy;
        m_issuedTo          = issuedTo;
        m_isRoot            = root;
        m_friendlyName      = friendlyName;
        m_isWebCred         = isWebCred;
        m_canProxy          = canProxy;
        m_canAcceptProxy    = canAcceptProxy;

        // The hash is copied for the same reason; null is kept as null.
        if( hash != null )
        {
            m_hashValue = new byte[ hash.length ];
            System.arraycopy( hash, 0, m_hashValue, 0, hash.length );
        }
        else
        {
            m_hashValue = null;
        }
    }

    /*
    *
    * Returns the root flag of the credential
    */
    public int isRoot()
    {
        // Returns the raw int flag as given, not a boolean. Fields not set by a constructor start
        // at -1.
        return m_isRoot;
    }

    /*
    *
    * Returns the issuer of the credential
    */
    public String getIssuedBy()
    {
        return m_issuedBy;
    }

    /*
    *
    * Returns the user name for which the credential is issued
    */
    public String getIssuedTo()
    {
        return m_issuedTo;
    }

    /*
    *
    * Returns the friendly name for the cred being acquired
    */
    public String getFriendlyName()
    {
        return m_friendlyName;
    }

    /*
    *
    * Returns a list of groups to which the user belongs
    */
    public String[] getGroups()
    {
        // Returns a fresh copy each call, or null if no groups were given.
        if( groups != null )
        {
            String[] toreturn = new String[ groups.length ];
            System.arraycopy( groups, 0, toreturn, 0, groups.length );
            return toreturn;
        }
        
        return null;
    }

    /*
    *
    * Returns the expiration time as a string
    */
    public String getExpireTime()
    {
        return expireTime;
    }

    /*
    *
    * Returns a reference to an object of AtUserInfo
    *which identifies the user in a unique manner
    */
    public AtUserInfo getUserInfo()
    {
        return m_userInfo;
    }

    /*
    *
    * Returns a byte array containing the hash of the credential
    */
    public byte[] getHashValue()
    {
        // Returns a copy of the hash, or null if none was given.
        if( m_hashValue != null )
        {
            byte[] toreturn = new byte[ m_hashValue.length ];
            System.arraycopy( m_hashValue, 0, toreturn, 0, m_hashValue.length );
            return toreturn;
        }
        
        return null;
    }

    /*
    *
    * Returns true if the built in credential is a webcredential
    *
    */
    public boolean isWebCredential()
    {
        // Only exactly 1 counts as true; 0, -1 or any other value gives false.
        if( m_isWebCred == 1 )
            return true;
        else
            return false;
    }

    /*
    *
    * Returns true if the credential can act as a proxy
    *
    */
    public boolean canProxy()
    {
        // Same rule: only 1 means the credential can proxy.
        if( m_canProxy == 1 )
            return true;
        else
            return false;
    }
	/*
    *
    * Returns true if the credential can accept a proxy
    *
    */
    public boolean canAcceptProxy()
    {
        // Same rule: only 1 means it can accept a proxy.
        if( m_canAcceptProxy == 1 )
            return true;
        else
            return false;
    }

    private String expireTime;
    private String[] groups;
    private AtUserInfo m_userInfo;
    private String  m_issuedBy;
    private String  m_issuedTo;
    private String  m_friendlyName;
    /**
     * Never assigned in this class, so it stays null.
     */
    private String  m_serialNumber;
    private byte[]  m_hashValue;
    private int     m_isWebCred     = -1;
    private int     m_canProxy      = -1;
	private int     m_canAcceptProxy = -1;
    /**
     * Package access; nothing in this class sets or reads it.
     */
    boolean         m_isTrusted     = false;
    int             m_isRoot        = -1;
}

package vrts.vss.sdk.at.exception;

/**
 * Carries a numeric error code and an optional result object alongside the message.
 */
public class VRTSAtException extends Exception
{
	public VRTSAtException(int errID,String str)
	{
		super(str);
		errorId = errID;
	}
	
	public VRTSAtException(int errID,String str,Object obj)
	{
		super(str);
		errorId = errID;
		returnObject = obj;
	}
	
	// Returns the error id in hexadecimal
	//
	public String getErrorId()
	{
		// For example, code 6001 is returned as the hex string "1771".
		return Integer.toHexString(errorId);
	}
	
	// Use this to get the error id in decimal
	//
	public int getDecError()
	{
		return errorId;
	}
	
	public String getErrorMessage()
	{
		return getMessage();
	}
	
	public Object getReturnObject()
	{
		 return returnObject;
	}
	/**
	 * -1 is overwritten by both constructors, so it is never seen after construction.
	 */
	private int errorId = -1;
	private Object returnObject = null;
	
	//The value 0 indicates success
	//
	public static final int VRTSAZ_ERR_NO_ERROR						=  	0;
	
	/**
	 * All codes below count up from this base. New codes must use an offset above the current
	 * highest one, 32, to avoid clashing with an existing value.
	 */
	public static final int BASE_ERROR                              =   6000;

	/**
	*Function not supported. 
	*/
	public static final int VRTSAT_ERR_NOTSUPPORTED					=	BASE_ERROR + 1;
	
	/**
	* Invalid arguments. 
	*/
	public static final int VRTSAT_ERR_INVALIDARG					=	BASE_ERROR + 2;
	
	/**
	* Failed to allocate memory. 
	*/
	public static final int VRTSAT_ERR_NOMEM						=	BASE_ERROR + 3;

	/**
	* Failed to load and verify private domain root certificate. 
	*/
	public static final int VRTSAT_ERR_LOAD_VERIFY_FAILED			=	BASE_ERROR + 4;

	/**
	* Unable to seed the pseudo-random number generator with sufficient randomness.
	*/
	public static final int VRTSAT_ERR_CANNOT_SEED_PRNG				=	BASE_ERROR + 5;
	 
	/**
	* Failed to connect to the server.
    */
	public static final int VRTSAT_ERR_UNABLE_TO_CONNECT_TO_SERVER	=	BASE_ERROR + 6;
	
	/**
	* Failed to verify SSL certificate presented by the server.
	*/
	public static final int VRTSAT_ERR_CERT_VERIFY_FAILED			=	BASE_ERROR + 7;
	
	/**
	* Invalid domain type.
	*/
	public static final int VRTSAT_ERR_INVALID_DOMAINTYPE			=	BASE_ERROR + 8;

	/**
	* Invalid broker.
	*/
	public static final int VRTSAT_ERR_INVALIDBROKER				=	BASE_ERROR + 9;

	
	/**
	* Invalid credential is passed.
	*/
	public static final int VRTSAT_ERR_INVALID_CREDENTIAL	        =   BASE_ERROR + 10;

	/**
	* Authentication failed.
	*/
	public static final int VRTSAT_ERR_AUTHENTICATION_FAILED	    =   BASE_ERROR + 11;
 
	/**
	* Failed to verify root broker hash.
	*/
	public static final int VRTSAT_ERR_ROOTBROKER_HASH_VERIFY_FAILED=	BASE_ERROR + 12;

	
	/**
	* Invalid security level.
	*/
	public static final int VRTSAT_ERR_INVALID_SECURITY_LEVEL       =   BASE_ERROR + 13;

	/**
	* Invalid local configuration.
	*/
	public static final int VRTSAT_ERR_INVALID_LOCAL_CONFIGURATION  =   BASE_ERROR + 14;

	/**
	* Invalid keypair.
	*/
	public static final int VRTSAT_ERR_INVALID_KEYPAIR              =   BASE_ERROR + 15;

	/**
	* Certificate creation failed.
	*/
	public static final int VRTSAT_ERR_CANNOT_CREATE_CERTIFICATE    =   BASE_ERROR + 16;

	/**
	* Invalid PDR file is passed.
	*/
	public static final int VRTSAT_ERR_INVALID_PDR                  =   BASE_ERROR + 17;

	/**
	* Unable to list PDR domains.
	*/
	public static final int VRTSAT_ERR_UNABLE_TO_LIST_PDR_DOMAINS   =   BASE_ERROR + 18;

	/**
	* Unable to list PDR domain principals.
	*/
	public static final int VRTSAT_ERR_UNABLE_TO_LIST_PDR_DOMAIN_PRPLS= BASE_ERROR + 19;

	/**
	* Invalid method invocation.
	*/
	public static final int VRTSAT_ERR_INVALID_METHOD_INVOCATION    =   BASE_ERROR + 20;

	/**
	* Invalid password.
	*/
	public static final int VRTSAT_ERR_INVALID_PD_PRPL_PASSWORD     =   BASE_ERROR + 21;

	/**
	* Could Not Find the Object.
	*/
	public static final int VRTSAT_ERR_NOT_FOUND                    =   BASE_ERROR + 22;


	/**
	* Unable to get Hostname.
	*/
	public static final int VRTAT_ERR_UNABLE_TO_GET_HOSTNAME        =   BASE_ERROR + 23;

	/**
	 * Invalid global configuration
	 */
	public static final int VRTSAT_ERR_INVALID_GLOBAL_CONFIGURATION = BASE_ERROR + 24;

	/**
	 * Unable to set domain specific attributes
	 */
	public static final int VRTSAT_ERR_CANNOT_SET_DOMAIN_ATTRIBS    = BASE_ERROR + 25;

	/**
	 * Unable to set principal atributes
	 */
	public static final int VRTSAT_ERR_CANNOT_SET_PRPL_ATTRIBS      = BASE_ERROR + 26;

	/**
	 * Codes 6027 to 6032 report failures with files, key pairs, keys and the keystore directory.
	 */
	public static final int VRTSAT_ERR_UNABLE_TO_DELETE_FILE        = BASE_ERROR + 27;

	public static final int VRTSAT_ERR_UNABLE_TO_OPEN_FILE          = BASE_ERROR + 28;

	public static final int  VRTSAT_ERR_UNABLE_TO_GEN_KEYPAIR       = BASE_ERROR + 29;

	public static final int  VRTSAT_ERR_PUB_KEY_ERROR               = BASE_ERROR + 30;

	public static final int  VRTSAT_ERR_PRIV_KEY_ERROR              = BASE_ERROR + 31;

	public static final int  VRTSAT_ERR_UNABLE_TO_CREATE_KEYSTORE_DIR= BASE_ERROR + 32;
}

/*
 * Logs a client in against an authentication broker, opens an encrypted connection over an already
 * open socket and moves bytes across it, all through one static library handle. The static
 * initializer gets the handle; login sets up trust with the broker, then keeps either a cached
 * credential or one obtained with a password; connect hands that credential and the socket to the
 * library and records the connection handle, the peer credential and the caller's user and domain.
 * The send and read methods then work on that connection handle, close releases it, and cleanup
 * ends the shared library handle. The library handle and the list of trusted brokers are static
 * and shared by every instance, while credentials and the connection handle belong to each
 * instance. getVCSUserCred separately gets a credential for a local principal, creating its
 * private domain and principal when needed.
 */
package vrts.vxcs.ipm.vss;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Vector;

import vrts.vss.sdk.at.comm.io.SocketReader;
import vrts.vss.sdk.at.comm.lang.SecurityLevelConstants;
import vrts.vss.sdk.at.comm.lang.ServiceTypeConstants;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtConnectionInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtPDDomainAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDRsHandle;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.IpmUtils;
import vrts.vxcs.ipm.ipm.ServerInfoObject;
import vrts.vxcs.util.PseudoLogger;

public class VCSAuthenticator
{
	/**
	 * Shared by all instances; every library call in this class goes through this object.
	 */
	static Authenticator authenticator = Authenticator.getAuthenticator();
	/**
	 * -1 means no handle is held; initLibrary sets it and cleanup puts it back to -1, which
	 * affects every instance because the field is static.
	 */
	static long libraryHandle = -1;
	/**
	 * Stays -1 until connect succeeds and goes back to -1 in close; sendBytes and the read methods
	 * pass it on unchecked.
	 */
	long connectionHandle = -1;

	/**
	 * Serialized credential string set by login or setCredentials; connect returns false while it
	 * is null.
	 */
	String credentials = null;
	String servercreds = null;
	String brokerIp = null;
	String domainType = null;
	int port = IpmChannel.DEFAULT_BROKER_PORT;
	public String user = null;
	public String domain = null;

	/**
	 * Only close sets this, and nothing here clears it again.
	 */
	boolean closed = false;

	/**
	 * Handed unchanged to vrtsAtSecConnConnect; the constructor always replaces this default.
	 */
	int encryptType = 2;
	/**
	 * Holds "host:port" strings; setupTrust returns at once for a broker already listed, and only
	 * a first-attempt success adds one.
	 */
	static Vector trustedBrokers = new Vector();

	public static String VCS_USERS_DOMAIN ="VCS_USERS";
	/**
	 * Decimal codes compared with getDecError in getVCSUserCred to treat "already exists" as
	 * success.
	 */
	public static int VRTSAT_ERR_SERVICE_EXISTS		= 24611;
	public static int VRTSAT_PRINCIPALTYPE_SERVICE		= 2;
	public static int VRTSAT_PRINCIPAL_ALREADY_EXISTS = 24612;

	

	// initialize the library
	static
	{
		// Runs once when the class loads; a failure is only logged and leaves the handle at -1.
		initLibrary();
	}

	/**
	 * Returns at once when a handle is held. It tries version 10.10 first and retries with null
	 * version info only if that call throws; a -1 result without an exception gets no retry, and a
	 * throwing retry lands in the outer catch.
	 */
	public static void initLibrary()
	{
		try
		{
			// check if we already have the library handle
			if(libraryHandle != -1)
				return;

			try
			{
				// initialize the library
				libraryHandle = authenticator.vrtsAtInit(new AtVersionInfo(10, 10));

				// check if acquired the library handle
				if(libraryHandle != -1)
					return;

				// Reached only when the versioned call returned -1 without throwing.
				if(PseudoLogger.isDebug())
					System.err.println("Library not initialized");
			}
			catch (VRTSAtException ex)
			{
				// try without version info
				libraryHandle = authenticator.vrtsAtInit(null);
				// check if acquired the library handle
				if(libraryHandle == -1)
				{
					if(PseudoLogger.isDebug())
						System.err.println("Library not initialized");
				}
			}
		}
		catch(VRTSAtException ex)
		{
			if(PseudoLogger.isDebug())
				System.err.println("Error initializing library");

			printError(ex);
		}
	}

	/**
	 * Only stores the settings; no library or network call happens until login.
	 */
	public VCSAuthenticator(String brokerIp, String domaintype, int port, int encryptType)
	{
		this.brokerIp = brokerIp;
		this.domainType = domaintype;
		this.port = port;
		this.encryptType = encryptType;
	}

	/**
	 * With null name, password and domain, a cached credential is used when the usecachedcreds
	 * property is set; otherwise the broker is asked with no name and no password.
	 */
	public boolean login()
	{
		return login(null, null, null, false);
	}

        public boolean login(String username, String password, String domainName)
        {
                return login(username, password, domainName, false);
        }


	/**
	 * Returns null, after logging, when the library cannot extract the string.
	 */
	public static AtCredential getCredDetails(String creds)
	{
		AtCredential cred = null;
		try
		{
			cred =  authenticator.vrtsAtExtractCredentialInfo(libraryHandle, creds);
		}
		catch(VRTSAtException ex)
		{
			printError(ex);
		}
		return cred;
	}

	/**
	 * Returns true after storing a credential in the field credentials, false on any
	 * VRTSAtException or when authentication yields null. A true use_cached skips the cache
	 * lookup, so the password path runs.
	 */
	public boolean login(String username, String password, String domainName, boolean use_cached)
	{
		// An empty domain name becomes null, so "" and null build the same AtDomainInfo.
		if(domainName != null && domainName.equals(""))
			domainName = null;

		if(PseudoLogger.isDebug())
			System.out.println("Inputs:\n" +
				username + "," +
				"******" + "," +
				domainName +"," +
                        	brokerIp + "," +
                        	domainType + "," +
                        	port
				);

		try
		{
			// check if we got the library
			initLibrary();

			// setup trust with the Auth server
			setupTrust(brokerIp, port, SecurityLevelConstants.HIGH_SECURITY_LEVEL);

			// The locals broker, domain and user shadow the public fields; login never writes the
			// fields user and domain, only connect does.
			AtBrokerInfo broker = new AtBrokerInfo(brokerIp, port);
			AtDomainInfo domain = new AtDomainInfo(domainName, domainType);

			// the password is set only if no cached credentials are used
			AtUserInfo user = new AtUserInfo(domain, username, null);

			// check the cached credentials
			String[] creds = null;

			// The cache is consulted only when the system property exists, whatever its value, and
			// use_cached is false.
			if(null != System.getProperty("usecachedcreds") && ! use_cached)
			{
				// signal for automatic login
				if(PseudoLogger.isDebug())
					System.out.println("***Call to get credentials for " + username + "***");
				
				creds = authenticator.vrtsAtGetCredentials(libraryHandle, user, broker);
				if((creds == null || creds.length == 0) && PseudoLogger.isDebug())
					System.err.println("No credentials found in cache.");
			}

			// if found the caches credentials
			if(creds != null && creds.length != 0)
			{
				// The loop only logs each cached entry; an extraction failure throws and makes
				// login return false.
				for(int i = 0; i < creds.length; i++)
				{
					AtCredential cred = null;
					cred =  authenticator.vrtsAtExtractCredentialInfo(libraryHandle, creds[i]);
					if(PseudoLogger.isDebug())
						System.out.println("Credentials found for " + cred.getUserInfo().getUserName() + " for domain " + cred.getUserInfo().getDomainInfo().getDomainName());
				}
				// The first cached entry wins even when several are found.
				credentials = creds[0];
				return true;
			}

			// set user password
			if(password != null)
				user.setPassword(password);

			if(PseudoLogger.isDebug())
				System.out.println("***Call to authenticate for " + username + "***");

			// The password was attached only if not null, so a null password asks the broker
			// without one.
			String cred = authenticator.vrtsAtAuthenticate(libraryHandle, user, broker);
			if(cred != null)
			{
				// Extraction also checks the new credential; if it throws, the field credentials
				// keeps its old value.
				AtCredential credobj =  authenticator.vrtsAtExtractCredentialInfo(libraryHandle, cred);
				if(PseudoLogger.isDebug())
					System.out.println("Credentials found for " + credobj.getUserInfo().getUserName() + " for domain " + credobj.getUserInfo().getDomainInfo().getDomainName());
				credentials = cred;
				return true;
			}

			if(PseudoLogger.isDebug())
				System.err.println("No credentials found!");
		}
		catch(VRTSAtException ex)
		{
			printError(ex);
		}
		return false;
	}

	/**
	 * Needs a prior successful login. On success it stores the connection handle and peer
	 * credential and fills the public user and domain that getLoggedInUserName reads.
	 */
	public boolean connect(Socket socket)
	{
		try
		{
			if(credentials == null)
			{
				if(PseudoLogger.isDebug())
					System.err.println("The client is not authenticated.");
				return false;
			}
			if(socket == null)
			{
				if(PseudoLogger.isDebug())
					System.err.println("Null socket.");
				return false;
			}

			if(PseudoLogger.isDebug())
				System.out.println("Connecting with encryptType=" + encryptType);
			// Runs the secure handshake over the given socket with the stored credential and
			// encryption type.
			AtConnectionInfo conn_info = authenticator.vrtsAtSecConnConnect(socket, credentials, encryptType);
			if(conn_info != null)
			{
				String server_creds = conn_info.getPeerCredential();

				AtCredential credobj =  authenticator.vrtsAtExtractCredentialInfo(libraryHandle, server_creds);
				if(PseudoLogger.isDebug())
					System.out.println("Credentials of the Server received. User " + credobj.getUserInfo().getUserName() + " for domain " + credobj.getUserInfo().getDomainInfo().getDomainName());

				// user and domain come from the client's own credential, not from the server's.
				AtCredential c =  authenticator.vrtsAtExtractCredentialInfo(libraryHandle, credentials);
				user = c.getUserInfo().getUserName();
				domain = c.getUserInfo().getDomainInfo().getDomainName();

				// Fields change only after every extraction has succeeded, so a failure keeps the
				// earlier values.
				connectionHandle = conn_info.getConnectionHandle();
				servercreds = server_creds;
				return true;
			}

			if(PseudoLogger.isDebug())
				System.err.println("Connection rejected by cluster server.");
		}
		catch(VRTSAtException ex)
		{
			printError(ex);
		}
		return false;
	}

	public static void printError(VRTSAtException ex)
	{
		if(PseudoLogger.isDebug())
			System.err.println("Error->" + ex.getErrorId() + "/" + ex.getDecError()+":" + ex.getErrorMessage());
	}

	public boolean sendBytes(byte[] data)
	{
		try
		{
			// Writes the whole array in one call; false is returned only when the library throws.
			authenticator.vrtsAtSecConnWrite(connectionHandle, data, data.length);
			return true;
		}
		catch(VRTSAtException ex)
		{
			printError(ex);
		}
		return false;
	}

	/**
	 * Any error or a read that does not return exactly one byte surfaces as EOFException.
	 */
	public byte readByte() throws EOFException
	{
		try
		{
			SocketReader sr = authenticator.vrtsAtSecConnRead(connectionHandle, 1);
			if(sr == null || sr.getByteCount() != 1)
				throw new EOFException();
			else
				return sr.getReadBytes()[0];
		}
		catch(VRTSAtException ex)
		{
			printError(ex);
			throw new EOFException();
		}
	}

	/**
	 * Reads a big-endian int from four bytes.
	 */
	public final int readInt() throws EOFException
	{
		byte[] b = receiveBytes(4);
		if(b == null)
			throw new EOFException();
		// Masking with 0xff stops sign extension: bytes 00 00 01 FF give (1<<8)+255 = 511, not
		// 255.
		return ((b[0]&0xff) << 24) + ((b[1]&0xff) <<16) + ((b[2]&0xff) << 8) + ((b[3]&0xff) << 0);
	}

	public final float readFloat() throws EOFException
	{
		int value = readInt();
		// Reinterprets the int's bits, so 0x3F800000 becomes 1.0f.
		return Float.intBitsToFloat(value);
	}

	/**
	 * Returns exactly length bytes, or null when the first read gives nothing or the library
	 * throws; a complete first read returns the library's own array.
	 */
	public byte[] receiveBytes(int length)
	{
		try
		{
			// Filled only when the first read comes up short.
			byte[] full_data = new byte[length];

			SocketReader sr = authenticator.vrtsAtSecConnRead(connectionHandle, length);
			if(sr == null)
			{
				if(PseudoLogger.isDebug())
					System.err.println("Cannot read from secure channel");
				return null;
			}

			int read_length = sr.getByteCount();
			if(read_length == length)
			{
				return sr.getReadBytes();
			}
			else
			{
				byte[] sr_bytes = sr.getReadBytes();
				int index = 0;
				// Copies the short first read to the front of the buffer.
				for(index=0;index<read_length;index++)
				{
					full_data[index] = sr_bytes[index];
				}

				// keep reading until the requested length has arrived
				while(read_length < length)
				{
					// Asks only for what is missing: for length 10 and a first read of 4 it asks
					// for 6; if 3 arrive read_length becomes 7 and the next request is 3.
					sr = authenticator.vrtsAtSecConnRead(connectionHandle, length - read_length);
					read_length += sr.getByteCount();

					sr_bytes = sr.getReadBytes();
					// index carries on from the bytes already stored while count starts again at 0
					// for each new chunk.
					for(int count = 0; index<read_length; index++, count++)
					{
						full_data[index] = sr_bytes[count];
					}

					try
					{
						// Brief pause between partial reads; an interruption is ignored.
						Thread.sleep(2);
					}
					catch (Exception ign){}
				}

				return full_data;
			}
		}
		catch(VRTSAtException ex)
		{
			printError(ex);
		}
		return null;
	}

	/**
	 * Manual run: fetches server info, tries login with no arguments, asks on standard input for
	 * name, password and domain if that fails, then connects the returned socket.
	 */
	public static void main(String[] args) throws Exception
	{
                ServerInfoObject serverinfo = IpmUtils.getClusterServerInfo("10.212.100.114", 14141);
		if(serverinfo != null)
		{
			VCSAuthenticator authenticator = new VCSAuthenticator(serverinfo.brokerIP, serverinfo.domaintype, serverinfo.port, serverinfo.encryptType);
			boolean logged_in = authenticator.login();
                	if(! logged_in)
                	{
                        	// get credentials
                        	BufferedReader dis = new BufferedReader(new InputStreamReader(System.in));
				// Prompts are printed only in debug mode, but the reads always happen.
				if(PseudoLogger.isDebug())
                        		System.out.println("Enter username");
                        	String username = dis.readLine();

				if(PseudoLogger.isDebug())
                        		System.out.println("Enter password");
                        	String password = dis.readLine();

				if(PseudoLogger.isDebug())
                        		System.out.println("Enter domainname");
                        	String domainname = dis.readLine();

				logged_in = authenticator.login(username, password, domainname, false);
			}
			if(logged_in)
				authenticator.connect(serverinfo.socket);
		}
	}

	/**
	 * Ends the static handle for every instance; a later login calls initLibrary and gets a new
	 * one.
	 */
	public void cleanup()
	{
		try
		{
			if(libraryHandle != -1)
			{
				authenticator.vrtsAtTerminate(libraryHandle);
				libraryHandle = -1;
			}
		}
		catch(VRTSAtException ex)
		{
			printError(ex);
		}
	}

	/**
	 * closed becomes true even if closing throws, while the handle is reset only after a
	 * successful close.
	 */
	public void close()
	{
		closed = true;
		try
		{
			if(connectionHandle != -1)
			{
				if(PseudoLogger.isDebug())
					System.out.println("Closing the secure connection");
				authenticator.vrtsAtSecConnClose(connectionHandle);
				connectionHandle = -1;
			}
		}
		catch(VRTSAtException ex)
		{
			printError(ex);
		}
	}

	/**
	 * First tries with an empty root hash list at the caller's security level. If that throws, it
	 * takes the broker credential from the exception, extracts its hash and retries with that
	 * single hash at level 0. Failure is only logged, so callers continue either way.
	 */
	private static void setupTrust(String authHost, int authPort, int securityLevel)
	{
		boolean failed = false;

		if(trustedBrokers.contains(authHost + ":" + authPort))
			return;

		if(PseudoLogger.isDebug())
			System.out.println("***Setting up trust with " + authHost + "***");

		byte specificHostName = 0;


		//per root Hash byte array will be of 0 length to fetch the HASH of the broker
		byte[][] rootHash = new byte[0][20];
		// The empty outer array is what the comment above relies on to fetch the broker's hash.
		AtRootTrustHandlingInfo trustInfo = new AtRootTrustHandlingInfo( rootHash, specificHostName, ServiceTypeConstants.VRTSAT_COMM_VERIFY_NONE);
		AtBrokerInfo	auth = new AtBrokerInfo(authHost, authPort);

		try
		{
			authenticator.vrtsAtSetupTrust(libraryHandle, auth, securityLevel, trustInfo);
			trustedBrokers.add(authHost + ":" + authPort);
		}
		catch(VRTSAtException e)
		{
			printError(e);

			//if error,
			//then this maybe due to unknown root Hash of the broker
			//fetch it from the exception
			if(PseudoLogger.isDebug())
				System.err.println("Could not setup trust with broker.");

			if(PseudoLogger.isDebug())
				System.err.println("Trying setutrust with extracted root hash");

			// The broker credential arrives as the exception's return object; null means there is
			// nothing to retry with.
			String serialized = (String)e.getReturnObject();
			if( serialized != null )
			{
				AtCredential brokercred = null;
				try
				{
					brokercred =  authenticator.vrtsAtExtractCredentialInfo(libraryHandle, serialized);
				}
				catch(VRTSAtException ex2) { }

				if(brokercred != null)
				{
					byte[] root_hash = brokercred.getHashValue();

					byte[][] k = new byte[1][20];
					k[0] = root_hash;
					AtRootTrustHandlingInfo trustInfo2 = new AtRootTrustHandlingInfo( k, specificHostName, ServiceTypeConstants.VRTSAT_COMM_VERIFY_NONE);
					try
					{
						// This retry passes security level 0 rather than securityLevel and, even
						// on success, does not add the broker to trustedBrokers.
						authenticator.vrtsAtSetupTrust(libraryHandle, auth, 0, trustInfo2);
					}
					catch(VRTSAtException ex2)
					{
						failed = true;
					}
				}
				else
				{
					failed = true;
				}
			}
			else
			{
				failed = true;
			}
		}

		if(!failed)
		{
			if(PseudoLogger.isDebug())
				System.out.println("Setup trust with broker successfull");
		}
		else
		{
			if(PseudoLogger.isDebug())
				System.err.println("Could not setup trust with broker; Even with extracted root hash.");
		}
	}

	/**
	 * Returns "user@domain" only after connect has filled both fields.
	 */
	public String getLoggedInUserName()
	{
		if(user != null && domain != null)
			return user + "@" + domain;
		return null;
	}

	public String getCredentials()
	{
		return credentials;
	}

	public void setCredentials(String creds)
	{
		this.credentials = creds;
	}

	public void setBroker(String brokerIp, int port)
	{
		this.brokerIp = brokerIp;
		this.port = port;
	}

	public void setDomainType(String domaintype)
	{
		this.domainType = domaintype;
	}

	/**
	 * Gives "brokerIp:port", the same shape setupTrust uses as its key.
	 */
	public String getBrokerString()
	{
		if(brokerIp != null)
			return brokerIp + ":" + port;
		return null;
	}

	public boolean isClosed()
	{
		return closed;
	}

	public String getServerCreds()
	{
		return servercreds;
	}

	/**
	 * Returns null on any exception, including a failed extraction or a missing user part.
	 */
	public String getUserNameFromCredential(String creds)
	{
		try
		{
			AtCredential cred = null;
			cred =  authenticator.vrtsAtExtractCredentialInfo(libraryHandle, creds);
			if(PseudoLogger.isDebug())
				System.out.println("Credentials found for " + cred.getUserInfo().getUserName() + " for domain " + cred.getUserInfo().getDomainInfo().getDomainName());
			return cred.getUserInfo().getUserName();
		}
		catch(Exception ex){ }
		return null;
	}

	/**
	 * Same as the method above but returns the domain name.
	 */
	public String getDomainNameFromCredential(String creds)
	{
		try
		{
			AtCredential cred = null;
			cred =  authenticator.vrtsAtExtractCredentialInfo(libraryHandle, creds);
			if(PseudoLogger.isDebug())
				System.out.println("Credentials found for " + cred.getUserInfo().getUserName() + " for domain " + cred.getUserInfo().getDomainInfo().getDomainName());
			return cred.getUserInfo().getDomainInfo().getDomainName();
		}
		catch(Exception ex){ }
		return null;
	}

	/**
	 * Returns a credential for ownerName_hostname in VCS_USERS@hostname via the local broker: a
	 * cached one if present, otherwise it creates the domain and principal in the first non-root
	 * PDR as needed and authenticates. Returns null on any failure.
	 */
	public static String getVCSUserCred(String ownerName)
	{
		long domainHandle = -1;
                int e_code = -1;
                String password = "password";
                String[] creds = null;
		try
		{
			String hostname =authenticator.vrtsAtGetFullyQualifiedHostName(libraryHandle);
			String vxcsdomain = VCS_USERS_DOMAIN+"@"+hostname;
			String userName = ownerName+"_"+hostname;
			// Trust with the local broker uses medium security, unlike login's high level.
			setupTrust("127.0.0.1", IpmChannel.DEFAULT_BROKER_PORT, SecurityLevelConstants.MEDIUM_SECURITY_LEVEL);
			AtBrokerInfo broker = new AtBrokerInfo("127.0.0.1", IpmChannel.DEFAULT_BROKER_PORT);
			
			AtDomainInfo domain = new AtDomainInfo(vxcsdomain, "vx");
			AtUserInfo  user = new AtUserInfo(domain, userName, null);
			String cred = null;

			//check whether credentials for the user are already cached
			if(PseudoLogger.isDebug())
				System.out.println("***Call to get credentials for " + userName + "***");
		
			creds = authenticator.vrtsAtGetCredentials(libraryHandle, user, broker);
			if(creds != null && creds.length != 0)
			{
				for(int kk = 0; kk < creds.length; kk++)
				{
					AtCredential cred2 = null;
					cred2 =  authenticator.vrtsAtExtractCredentialInfo(libraryHandle, creds[kk]);
					if(PseudoLogger.isDebug())
						System.out.println("Credentials found for " + cred2.getUserInfo().getUserName() + " for domain " + cred2.getUserInfo().getDomainInfo().getDomainName());
				}				
				// As in login, the first cached entry is returned and nothing is created.
				return creds[0];
			}
			if(PseudoLogger.isDebug())
				System.out.println("Service credentials for " + userName + " not found in the local cache");
		
			AtPDRsHandle pdr = authenticator.vrtsAtGetPDRs(libraryHandle);
			int count = pdr.getPDRCount();
			if(PseudoLogger.isDebug())
				System.out.println("Pdr count=" + count);
			
			// find the first non-root PDR
			int index =-1;
			// Stops at the first PDR whose isRootBrokerPDR value is 0; index stays -1 when none
			// qualifies.
			for(int l=0;l<count;l++)
			{
				long pdrHandle = pdr.getPDRsHandle();
				if(authenticator.vrtsAtGetPDAttributes(pdrHandle, l).isRootBrokerPDR() == 0)
				{
					index = l;
					break;
				}				
			}
			if(index == -1)
			{
				if(PseudoLogger.isDebug())
					System.err.println("Unsuccessful search for non-root domain.");
				return null;
			}

                        // The domain is created under the bare name VCS_USERS, while the lookups
                        // above use the name with "@hostname".
                        AtPDDomainAttributes pdDomain = new AtPDDomainAttributes(VCS_USERS_DOMAIN, 157680000);
                        try
			{
                        	authenticator.vrtsAtCreatePDDomain(pdr.getPDRsHandle(), index, VCS_USERS_DOMAIN, pdDomain);
			} catch(VRTSAtException er) {
                                if(PseudoLogger.isDebug())
                                	System.err.println("Could not create domain "+VCS_USERS_DOMAIN+". Error Id= "+er.getErrorId()+","+er.getDecError());
				// e_code remains -1 when creation succeeds, so only a thrown error reaches the
				// check below.
				e_code = er.getDecError();
			}
			// "Already exists" counts as success; any other error code ends with null.
			if(e_code != -1) {
                        	if(e_code == VRTSAT_ERR_SERVICE_EXISTS) {
						if(PseudoLogger.isDebug())
							System.out.println("The domain already exists. Continuing to use that domain.");
						
					} else {
						if(PseudoLogger.isDebug())
							System.out.println("Could not create the private domain. VSS Error: "+e_code+".");
						return null;
					}
			}

			try 
			{
                        	domainHandle = authenticator.vrtsAtFindPDDomain(pdr.getPDRsHandle(), index, VCS_USERS_DOMAIN);
			} 
			catch(VRTSAtException er)
			{
                        	if(PseudoLogger.isDebug())
                                	System.err.println("Could not find domain "+VCS_USERS_DOMAIN+". Error Id= "+er.getErrorId()+","+er.getDecError());
                                return null;
			}

			// Reset so the domain step's code is not taken as a principal error.
			e_code = -1;
			AtPDPrincipalAttributes principalAttributes = new AtPDPrincipalAttributes(userName, 1,
								157680000, 0x00000000, 0x00000000);

			try
			{
                        	// The principal is created with the same literal that the local
                        	// password holds, which lets the authentication below match it.
                        	authenticator.vrtsAtCreatePDPrincipal(domainHandle, userName, "password", principalAttributes);
			} 
			catch(VRTSAtException er)
			{
                                if(PseudoLogger.isDebug())
                                	System.err.println("Could not create principal "+VCS_USERS_DOMAIN+". Error Id= "+er.getErrorId()+","+er.getDecError());
				e_code = er.getDecError();
			}

			if(e_code != -1) 
			{
                        	// An existing principal is reused; any other error returns null.
                        	if(e_code == VRTSAT_PRINCIPAL_ALREADY_EXISTS)
				{
					if(PseudoLogger.isDebug())
						System.out.println("The principal already exists. Continuing to use that user.");
				} else {
					return null;
				}
			}
			user.setPassword(password);
			// May return null without an exception, which is passed straight to the caller.
			cred = authenticator.vrtsAtAuthenticate(libraryHandle, user, broker);
			return cred;
		}
		catch(VRTSAtException ex)
		{
			if(PseudoLogger.isDebug())
				System.out.println(ex.getErrorMessage() + "," + ex.getErrorId() + "," +ex.getDecError());
			// The stack trace is printed even when debug mode is off, unlike the other error
			// paths.
			ex.printStackTrace();
		}
		return null;
	}

}

/*
 * Loads a native authentication library and exposes it to Java through one shared instance. The
 * static initializer finds the AtWrapper library using system properties, an optional location
 * file or per-OS defaults, and loads it. Each public vrtsAt method then forwards to a private
 * native method of matching purpose. Callers pass long handles returned by native code back into
 * later calls, and many wrappers treat -1 as an invalid handle: they print a message and return
 * null or -1 without calling native code. The secure-connection methods first turn a
 * java.net.Socket into an integer descriptor, either natively or by reflection, and then call the
 * native connect or accept.
 */
package vrts.vss.sdk.at.lib.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.StringTokenizer;

import vrts.vss.sdk.at.comm.io.SocketReader;
import vrts.vss.sdk.at.comm.struct.AtBrokerAttributes;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtConnectionInfo;
import vrts.vss.sdk.at.comm.struct.AtCredStoreInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtDomainBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtGroupDetails;
import vrts.vss.sdk.at.comm.struct.AtGroupInfo;
import vrts.vss.sdk.at.comm.struct.AtPDDomainAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalsHandle;
import vrts.vss.sdk.at.comm.struct.AtPDRsHandle;
import vrts.vss.sdk.at.comm.struct.AtPluginAttributes;
import vrts.vss.sdk.at.comm.struct.AtPluginInfosHandle;
import vrts.vss.sdk.at.comm.struct.AtPluginsAttributes;
import vrts.vss.sdk.at.comm.struct.AtPrincipalDetails;
import vrts.vss.sdk.at.comm.struct.AtPrivateDomainAttributes;
import vrts.vss.sdk.at.comm.struct.AtPrivateDomainsHandle;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;

/**
 * Holds no instance fields, so all state behind the handles lives in native code. The static block
 * must load the library before any native method can be used.
 */
public class Authenticator
{
 	/**
 	 * The single shared instance. It is created lazily by getAuthenticator and is never reset
 	 * anywhere in this class.
 	 */
 	private static Authenticator m_authenticator;

 	/**
 	 * Every native method below is bound by name to a function in the library loaded by the static
 	 * block. If that load failed, calling one throws UnsatisfiedLinkError.
 	 */
 	private native long atInit(AtVersionInfo versionInfo) 
 	    throws VRTSAtException;

 	private native long atTerminate(long handle) 
 	    throws VRTSAtException;

 	private native String atSetupTrust(long handle, AtBrokerInfo brokerInfo, int trustSecurityLevel, AtRootTrustHandlingInfo trustHandlingInfo) 
 	    throws VRTSAtException;
 	
 	private native int atGetAttribIsPBXExchangeInstalled(long handle) 
 	    throws VRTSAtException;
 	
 	private native void atSetAttribIsPBXExchangeInstalled(long handle, int value) 
 	    throws VRTSAtException;
 	
 	private native String atGetLocalConfigFileName(long handle) 
 	    throws VRTSAtException;
 	
 	private native String atQuiesce(long handle, AtBrokerInfo brokerInfo,String username, String password) 
 	    throws VRTSAtException;
 	
 	private native int atRemoveTrust(long handle, String domainName) 
 	    throws VRTSAtException;

 	private native String atAuthenticate(long handle, AtUserInfo userInfo, AtBrokerInfo broker) 
 	    throws VRTSAtException;

 	private native String atWebAuthenticate(long handle, AtUserInfo userInfo, AtBrokerInfo brokerInfo) 
 	    throws VRTSAtException;

 	private native int atWebCredentialVerify(long handle, String credential, String brokerName) 
 	    throws VRTSAtException;
 	
 	/**
 	 * Returns a wrapper whose getReturnedObject holds the parsed credential, and
 	 * vrtsAtExtractCredentialInfo casts that to AtCredential.
 	 */
 	private native AtObject atExtractCredentialInfo(long handle, String credential) 
 	    throws VRTSAtException;

 	private native long atConnectionLibraryInit( AtVersionInfo versionInfo)
 	    throws VRTSAtException;

 	private native AtConnectionInfo atSecConnConnect(int socketFD,String credential,int securityLevel, AtConnectionInfo connInfo) 
 	    throws VRTSAtException;


 	private native AtConnectionInfo atSecConnAccept(int socketFD, String credential, int securityLevel, AtConnectionInfo connInfo) 
 	    throws VRTSAtException;
 	
 	private native int atSecConnUnidirClose(long connHandle) 
 	    throws VRTSAtException;
 	
 	private native long atConnLibraryShutdown(long libHandle) 
 	    throws VRTSAtException;

 	private native int atSecConnWrite(long connHandle, byte[] message, int length) 
 	    throws VRTSAtException;

 	private native byte[] atSecConnRead(long connHandle, int length) 
 	    throws VRTSAtException;

 	private native int atSecConnClose(long connHandle) 
 	    throws VRTSAtException;

 	private native int atDataPending(long connHandle) 
 	    throws VRTSAtException;

 	/**
 	 * brokerNameWasNull is 1 when the caller passed no broker object at all and 0 otherwise, as
 	 * computed in vrtsAtGetCredentials.
 	 */
 	private native String[] atGetCredentials(long handle, AtUserInfo userInfo,AtBrokerInfo brokerInfo, int brokerNameWasNull)
 	    throws VRTSAtException;
  	/*This method, returns the file descriptor , from a socket */
  	private native int getFileDescriptor(Socket sock);

 	private native String[] atGetMyCredentials(long handle) 
 	    throws VRTSAtException;
 	
 	/**
 	 * The last argument is a 0 or 1 flag saying whether the broker object was absent, set by
 	 * vrtsAtDeleteCredentialFromStore.
 	 */
 	private native int atDeleteCredentialFromStore(long handle, AtUserInfo userInfo,AtBrokerInfo brokerInfo, int brokerNameWasNull) 
 	    throws VRTSAtException;

 	/**
 	 * Public native release of memory that the native library allocated. vrtsAtFreePointer also
 	 * reaches it.
 	 */
 	public native void vrtsAtFree(long pointer);
 	
 	private native int atGetSecurityLevel(long handle) 
 	    throws VRTSAtException;
 	
 	private native int atSetSecurityLevel(long handle, int securityLevel) 
 	    throws VRTSAtException;
 	
 	private native AtCredStoreInfo atGetStoreDetails(long handle) 
 	    throws VRTSAtException;
 	
 	private native int atSetStoreDetails(long handle, AtCredStoreInfo storeInfo) 
 	    throws VRTSAtException;
 	
 	/**
 	 * The third argument is an int flag. vrtsAtAddDomainInfoEntry passes its securityLevel
 	 * parameter in this slot.
 	 */
 	private native int atAddDomainInfoEntry(long handle, AtDomainBrokerInfo domainBrokerInfo, int freeDomainBrokerInfo) 
 	    throws VRTSAtException;
 	
 	private native AtDomainBrokerInfo[] atGetDomainBrokerEntries(long handle,int refresh) 
 	    throws VRTSAtException;

 	private native long atFindPluginInfo(long handle, String pluginName) 
 	    throws VRTSAtException;
 	
 	private native long atFindPluginInfo1(long handle, AtDomainInfo domainInfo) 
 	    throws VRTSAtException;
 	
 	/**
 	 * As with the add call, vrtsAtDeleteDomainInfoEntry passes its securityLevel parameter as this
 	 * int flag.
 	 */
 	private native int atDeleteDomainInfoEntry(long handle, AtDomainBrokerInfo domainBrokerInfo, int freeDomainBrokerInfo) 
 	    throws VRTSAtException;
  
  private native String[] atGetTrustedRootCredentials(long handle);

  /**
   * Public native, also wrapped unchanged by vrtsAtGetSystemDefaultTrustDirectory.
   */
  public native String atGetSystemDefaultTrustDirectory(long handle); 

  private native int atSetClockSkewTolerance(long handle, int clockSkewTolerance); 

  private native int atGetClockSkewTolerance(long handle);

 	private native AtPrivateDomainsHandle atGetPDDomainsHandle(long libHandle, int domainID) 
 	    throws VRTSAtException;
 	
 	private native AtPDDomainAttributes atGetPDDomainAttributes(long libHandle, int pdDomainsHandle) 
 	    throws VRTSAtException;
 	
 	private native int atSetPDDomainAttributes(long handle, AtPDDomainAttributes pdAttribs) 
 	    throws VRTSAtException;
 	
  	private native AtPDRsHandle atGetPDRs(long handle) 
 	    throws VRTSAtException;
 	
 	private native AtBrokerAttributes atGetAuthBrokerAttribs(long handle) 
 	    throws VRTSAtException;
 	
 	private native AtPrivateDomainAttributes atGetPDAttributes(long handle,int pdId) 
 	    throws VRTSAtException;
 	
 	private native int atSetPDAttributes(long handle, AtPrivateDomainAttributes pdAttribs);
 	
 	private native AtPluginAttributes atGetPluginAttribs(long handle, int pluginId) 
 	    throws VRTSAtException;
 	
 	/**
 	 * vrtsAtSetPluginAttributes passes its name argument as location and its securitylevel
 	 * argument as length.
 	 */
 	private native int atSetPluginAttribs(long handle, int pluginId, String location,int length) 
 	    throws VRTSAtException;
 	
 	private native int atSetPluginExpiry(long handle, int pluginId, int expiry, long expiryTime) 
 	    throws VRTSAtException;
 	
 	private native AtPluginsAttributes atGetPluginsAttribs(long handle);
 	
 	private native long atFindPDDomain(long pdrsHandle, int privDomID, String domName) 
 	    throws VRTSAtException;
 	
 	private native long atFindPDPrincipal(long libHandle, int principalId, String principalName, String domainName) 
 	    throws VRTSAtException;
 	
	private native AtPDPrincipalsHandle atGetPDPrincipalsHandle(long libHandle, int principalsHandle) 
 	    throws VRTSAtException;
	
	private native AtPDPrincipalAttributes atGetPDPrincipals(long libHandle, int pdPrincipalsHandle) 
 	    throws VRTSAtException;
	
	private native AtPDPrincipalAttributes atGetPDPrincipal(long pdPrincipal) 
 	    throws VRTSAtException;
	
	private native int atSetPDPrincipal(long libHandle, AtPDPrincipalAttributes pdPrincipalAttrib) 
 	    throws VRTSAtException;
 	
 	private native long atCreatePDPrincipal(long handle, String principalName,String domainName, AtPDPrincipalAttributes pdPrincipalAttribs) 
 	    throws VRTSAtException;
 	
 	private native int atDeletePDPrincipal(long pdPrincipalHandle) 
 	    throws VRTSAtException;
 	
 	private native int atDeletePDDomain(long handle, int DomId, String Name) 
 	    throws VRTSAtException;
 	
 	private native long atCreatePDDomain(long handle, int DomId, String Name,AtPDDomainAttributes domainAttribs) 
 	    throws VRTSAtException;
 	
 	private native AtPluginInfosHandle atGetPluginInfosHandle(long handle) 
 	    throws VRTSAtException;
 	
 	private native long atAddPlugin(long handle, String pluginLocation,AtPluginAttributes pluginAttribs);
 	
 	private native int atChangePassword(long handle, String userName, String oldPassword, String newPassword) 
 	    throws VRTSAtException;
 	
 	private native String atGetFullyQualifiedHostName(long handle) 
 	    throws VRTSAtException;
 	
 	private native AtCredential atGetRootBrokerCredential(long handle) 
 	    throws VRTSAtException;
 	
 	private native int atDeleteExpiredCredentialsFromStore(long handle) 
 	    throws VRTSAtException;
 	
 	private native AtPrincipalDetails atValidatePrincipal(long authHandle, AtUserInfo userInfo, AtBrokerInfo brokerInfo) 
 	    throws VRTSAtException;
 	
 	private native AtGroupDetails atValidateGroup(long authHandle, AtGroupInfo groupInfo, AtBrokerInfo brokerInfo) 
 	    throws VRTSAtException;
 	
 	private native String atCredentialRenew(long handle, AtUserInfo user, AtBrokerInfo brokerName) 
 	    throws VRTSAtException;
 	
 	private native String atGetExportedName(long handle, String pluginLocation)
 	    throws VRTSAtException;

 	private native String atGetDisplayName(long handle, AtUserInfo userInfo, String credentialStr) 
 	    throws VRTSAtException;
 	
 	/**
 	 * The static block loads the AtWrapper library.
 	 * If the property EAT_HOME_DIR is set, it is used as the installation directory.
 	 * Otherwise, if the property vrtsat.libpath is set, the library is loaded from that directory.
 	 * Otherwise the installation directory is taken from the property vrtsat.home; if that is not
 	 * set either, it defaults to "C:\Program Files\VERITAS\Security\Authentication" under Windows
 	 * and to /opt/VRTSat, or the location given in /etc/vx/vss/VRTSat.loc, elsewhere.
 	 * If loading from the computed path fails, AtWrapper is looked up on the library path.
 	 */
 	static {
 		// Set to 1 only when EAT_HOME_DIR is non-empty. That flag later forces the
 		// install-directory layout even when vrtsat.libpath is also set.
 		int environment = 0;
 		String libName = null;
 		// The OS name is lowercased so the "win", "aix" and "hp" substring tests below ignore
 		// case. For example, "Windows Server" becomes "windows server" and matches "win".
 		String osName = System.getProperty("os.name");
 		osName = osName.toLowerCase();

 		try {
 			String envName = System.getProperty("EAT_HOME_DIR");
 			String propName2 = System.getProperty("vrtsat.home");
 			String propName = System.getProperty("vrtsat.libpath");
 			// A non-empty EAT_HOME_DIR replaces vrtsat.home after trimming, so " /srv/at " gives
 			// the install directory "/srv/at".
 			if (envName != null && !envName.equals("")) {
 				environment =1;
 				propName2 = envName.trim();
 			}

 			// Defaults are used only when neither EAT_HOME_DIR nor vrtsat.home supplied a value.
 			// An empty vrtsat.home is not null, so it is kept as is.
 			if (propName2 == null) {
 				if (osName.startsWith("win")){
 					propName2 = "C:\\Program Files\\VERITAS\\Security\\Authentication" ;
 				} else {
 					propName2 = "/opt/VRTSat";
 					BufferedReader br = null;
 					try {
 						// Each line of the location file is split on "=" and its second token
 						// becomes the install directory, so the last line read wins. For example,
 						// a single line "home=/usr/at" gives "/usr/at".
 						br = new BufferedReader(new FileReader("/etc/vx/vss/VRTSat.loc"));
 						StringTokenizer st = null;
 						String line;
 						while ((line = br.readLine())!= null)
 						{
 							st = new StringTokenizer(line,"=");
 							st.nextToken();
 					        propName2 = st.nextToken();
 						}
 					} catch (Exception e) {
 						// Reached when the file cannot be opened or a line has no second token.
 						// propName2 keeps "/opt/VRTSat" or the value taken from an earlier line.
 						System.out.println("Unable to read the vrtsat.home from file /etc/vx/vss/VRTSat.loc");
 					} finally {
 						try {
 							// Any exception from close is ignored, including the case where
 							// opening failed and the reader was never created.
 							br.close();
 						} catch (Exception e) { }
 					}
 				}
 			}

 			// vrtsat.libpath names the directory that holds the library file itself, with no lib
 			// or bin subdirectory. It is ignored whenever EAT_HOME_DIR was set. On Linux, a
 			// libpath of "/x/at" gives "/x/at/libAtWrapper.so".
 			if (propName != null && !propName.equals("") && environment == 0) {
 				libName = propName + File.separatorChar;

 				// AIX is tested before HP and Windows. Any OS name that matches none of them, such
 				// as "linux" or "sunos", gets the .so file name.
 				if (osName.indexOf("aix") != -1) {
 					libName +=  "libAtWrapper.a";
 				} else if (osName.indexOf("hp") != -1) {
 					// On HP both suffixes are checked on disk, and .so is preferred when both
 					// files exist.
 					String soLibName = libName + "libAtWrapper.so";
 					String slLibName = libName + "libAtWrapper.sl";

 					// Now load appropriate library on HP.

 					if (new File(soLibName).exists()) {
 						libName = soLibName;	
 					} else if (new File(slLibName).exists()) {
 						libName = slLibName;
 					} else {
 						// When neither file exists, libName is left as the directory prefix ending
 						// in a separator.
 						System.out.println (" Neither .so nor .sl library found on HP ");
 					}

 				} else if (osName.indexOf("win") != -1) {
 					libName += "AtWrapper.dll";
 				} else {
 					libName +=  "libAtWrapper.so";
 				}
 			} else {
 				// Install-directory layout: Unix libraries sit under lib and the Windows DLL under
 				// bin. With the Unix default, Linux gives "/opt/VRTSat/lib/libAtWrapper.so". The
 				// Windows default gives the "bin\AtWrapper.dll" file under that default folder.
 				libName = propName2 + File.separatorChar;

 				if (osName.indexOf("aix") != -1) {
 					libName += "lib" + File.separatorChar + "libAtWrapper.a";
 				} else if (osName.indexOf("hp") != -1) {
 					String soLibName = libName + "lib" + File.separatorChar + "libAtWrapper.so";
 					String slLibName = libName + "lib" + File.separatorChar + "libAtWrapper.sl";
 					// Now load appropriate library on HP.
 					if (new File(soLibName).exists()) {
 						libName = soLibName;	
 					} else if (new File(slLibName).exists()) {
 						libName = slLibName;
 					} else {
 						System.out.println (" Neither .so nor .sl library found on HP ");
 					}

 				} else if (osName.indexOf("win") != -1) {
 					libName += "bin" + File.separatorChar + "AtWrapper.dll";
 				} else {
 					libName += "lib" + File.separatorChar + "libAtWrapper.so";
 				}
 			} 
 			// System.load takes a full file path. Any Throwable raised in this try block,
 			// including one from the property reads or path building above, leads to the
 			// loadLibrary fallback.
 			System.load(libName);
 		} catch (Throwable t) {
 			System.out.println("In Authenticator Unable to load libName="+libName);
 			try {
 				// Searches java.library.path for the platform's mapped name of AtWrapper, such as
 				// libAtWrapper.so or AtWrapper.dll. If this also fails, the error is only printed,
 				// the class still initializes, and native calls fail later.
 				System.loadLibrary("AtWrapper");
 			} catch (Throwable l) {
 				System.out.println("Printing stacktrace in Authenticator");
 				l.printStackTrace();
 				System.out.println("Unable to load libray AtWrapper");
 			}
 		}
 	}
 	
 	/**
 	 * Private so that the only way to get an instance is getAuthenticator.
 	 */
 	private Authenticator () {}
 	
 	/**
 	 * Synchronized so that concurrent first calls still create only one instance. Every later call
 	 * returns that same object.
 	 */
 	public static synchronized Authenticator getAuthenticator() {
 		
 		if(m_authenticator == null) {
 			m_authenticator = new Authenticator();
 		}
 		return m_authenticator;
 	}
 	
 	public  long vrtsAtInit(AtVersionInfo versionInfo) 
 	    throws VRTSAtException {
     	// The returned handle is not checked here. Later wrappers treat -1 as an invalid handle.
     	return atInit(versionInfo);
 	}
 	
 	public long vrtsAtTerminate(long handle) 
 	    throws VRTSAtException {
     	// Passes the handle straight through with no -1 check, unlike most wrappers below.
     	return atTerminate(handle);
 	}
 	
 	public int vrtsAtWebCredentialVerify(long handle, String credential, String brokerName) 
 	    throws VRTSAtException {
     	int atRetVal = -1;
     	// Returns -1 without calling native code when either string is null. The handle is not
     	// validated.
     	if(credential != null && brokerName != null) {
     		atRetVal = atWebCredentialVerify(handle,credential,brokerName);
     	}
     	return atRetVal;
 	}

 	public String vrtsAtWebAuthenticate(long handle, AtUserInfo userInfo, AtBrokerInfo broker) 
 	    throws VRTSAtException {
     	String atReturnedToken = null;

     	// Only -1 is rejected as a handle, and a null userInfo also aborts. Both cases print a
     	// message and return null rather than throwing.
     	if(handle == -1){
     		System.out.println("Invalid Library Handle,aborting...");
     		return atReturnedToken;
     	}

     	if(userInfo == null){
     		System.out.println("Invalid AtUserInfo object,aborting...");
     		return atReturnedToken;
     	}

     	// broker is not checked and may reach native code as null.
     	atReturnedToken = atWebAuthenticate(handle,userInfo,broker);
     	return atReturnedToken;
 	}
  	
 	public String vrtsAtAuthenticate(long handle, AtUserInfo userInfo, AtBrokerInfo broker) 
 	    throws VRTSAtException {
     	String atReturnedToken = null;

     	if (handle == -1) {
     		System.out.println("Invalid Library Handle,aborting...");
     		return atReturnedToken;
     	}

     	if (userInfo == null) {
     		System.out.println("Invalid AtUserInfo object,aborting...");
     		return atReturnedToken;
     	}
     	
     	// As in the web variant, a null broker is forwarded to native code as is.
     	atReturnedToken = atAuthenticate(handle, userInfo, broker);
     	return atReturnedToken;
 	}
 	
 	public AtCredential vrtsAtExtractCredentialInfo(long handle, String credential) 
 	    throws VRTSAtException {
     	AtCredential atCredentailInfo = null;

     	if (handle == -1) {
     		System.out.println("Invalid Library Handle,aborting...");
     		return atCredentailInfo;
     	}

     	if (credential == null) {
     		System.out.println("Invalid Credential,aborting...");
     		return atCredentailInfo;
     	}

     	AtObject retObject = atExtractCredentialInfo(handle, credential);
     	// Unwraps the native result. The object inside the wrapper must be an AtCredential, or the
     	// cast throws ClassCastException.
     	atCredentailInfo = (AtCredential)retObject.getReturnedObject();
     	
     	return atCredentailInfo;
 	}

 	public void vrtsAtSetupTrust(long handle, AtBrokerInfo brokerInfo, int trustSecurityLevel, AtRootTrustHandlingInfo trustHandlingInfo) 
 	    throws VRTSAtException {
 		
 		// Valid levels are 0, 1 and 2. This check runs before the null checks, so level 3 with a
 		// null broker throws VRTSAtException instead of printing.
 		if(trustSecurityLevel < 0 || trustSecurityLevel > 2) {
 			throw new VRTSAtException(VRTSAtException.VRTSAT_ERR_INVALIDARG,"Invalid seciruty level");
 		}
 		
     	// A null broker or null trust-handling info only prints and returns normally, so the
     	// caller sees the same result as a completed setup.
     	if (brokerInfo == null) {
    		System.out.println("Invalid Broker Information,aborting...");
    		return;
     	}

     	if (trustHandlingInfo == null) {
     		System.out.println("Invalid Trust Handling Info,aborting...");
     		return;
     	}
     	
     	atSetupTrust(handle, brokerInfo, trustSecurityLevel, trustHandlingInfo);
 	}

 	public int vrtsAtRemoveTrust(long libraryHandle, String domainName) 
 	    throws VRTSAtException {
     	// No validation of either argument. The native result is returned directly.
     	return atRemoveTrust(libraryHandle, domainName);
 	}

 	public long vrtsAtCommLibraryInit(AtVersionInfo versionInfo) throws VRTSAtException {
 		// A null versionInfo yields -1, the same value the shutdown and connection wrappers reject
 		// as a handle.
 		if(versionInfo == null) {
 			System.out.println("Invlaid Version Info,aborting...");
 			return -1;
 		}
 		return atConnectionLibraryInit(versionInfo);
 	}
 	
 	public long vrtsAtCommLibraryShutdown(long commLibHandle) throws VRTSAtException {
 		// Rejects only -1 and returns -1 without calling native shutdown.
 		if(commLibHandle == -1){
 			System.out.println("Invalid Communication Library");
 			return -1;
 		}
 		return atConnLibraryShutdown(commLibHandle);
 	}
 	
	public long vrtsAtSecConnUnidirClose(long connHandle) throws VRTSAtException {
		// Only -1 is rejected. The native int result is widened to long.
		if(connHandle == -1){
			System.out.println("Invalid Communication Library");
			return -1;
		}
 		return atSecConnUnidirClose(connHandle);
    }
	 
    public AtConnectionInfo vrtsAtSecConnAccept(Socket sock,String credential,int securityLevel) throws VRTSAtException {
		// Convenience overload that passes a null application context.
		return vrtsAtSecConnAccept(sock,credential,securityLevel,null);
    }
    
 	public AtConnectionInfo vrtsAtSecConnAccept(Socket sock,String credential,int securityLevel, AtConnectionInfo appContext) throws VRTSAtException
 	{	
		if(sock == null)
		{
			System.out.println("Invalid Socket,aborting...");
			return null;
		}
		// socketFD starts at -1. In the reflection path, a socket without a channel leaves it at
		// -1, and that value is passed to native accept.
		int socketFD=-1, ret = -1;
		try{
			// Any Exception from the native lookup is treated as the -1 "no descriptor" result.
			ret = getFileDescriptor(sock);
		}catch(Exception e){
			ret = -1;
		}
		if( ret != -1 ) socketFD = ret;
		else
		{
			String version = System.getProperty("java.version");
			// On runtimes whose java.version starts with "1.3", no reflection fallback is tried
			// and the method returns null.
			if(version != null && version.startsWith("1.3"))
			{
				System.out.println("Invalid Socket, file descriptor is null, aborting...");
				return null;
			}
			try{
				// Without a native descriptor, read it from the channel's FileDescriptor by reflection
				SocketChannel sc = sock.getChannel();
				// Socket.getChannel returns null for sockets not created through a SocketChannel.
				// Such sockets skip the reflection block.
				if(sc != null)
				{
					// Reads the private field "fd" of the channel's runtime class, then the field
					// "fd" declared by that field's type. This works only if both fields exist
					// under those names.
					Field f = sc.getClass().getDeclaredField("fd");
					f.setAccessible(true);
					Object fd = f.get(sc);
					Class fdClass = f.getType();
					// Accessibility is switched back off right after each read.
					f.setAccessible(false);
					
					Field fdi = fdClass.getDeclaredField("fd");
					fdi.setAccessible(true);
					// The unboxing cast requires the inner field to hold an int. A different type
					// throws, and the catch returns null.
					socketFD = (Integer)fdi.get(fd);
					fdi.setAccessible(false);
				}
			}catch(Exception e){
				// Any reflection failure, such as a missing field or refused access, returns null
				// instead of throwing.
				return null;
			}
		}
		// The native layer gets the raw descriptor number. appContext may be null.
		return atSecConnAccept(socketFD, credential, securityLevel,appContext);
    }

 	public AtConnectionInfo vrtsAtSecConnConnect(Socket sock, String credential, int securityLevel) throws VRTSAtException {
    	// Convenience overload that passes a null application context.
    	return vrtsAtSecConnConnect(sock, credential, securityLevel, null);
    }

    
 	public AtConnectionInfo vrtsAtSecConnConnect(Socket sock, String credential, int securityLevel, AtConnectionInfo appContext) throws VRTSAtException {

		if(sock == null)
		{
			System.out.println("Invalid Socket,aborting...");
			return null;
		}
 		// Starts at 0, unlike accept. Every path below either overwrites it or returns null, so 0
 		// never reaches native code.
 		int socketFD=0;
		int ret = -1;
		try{
			ret = getFileDescriptor(sock);
		}catch(Exception e){
			ret = -1;
		}

		if( ret != -1 )
			socketFD = ret;
		else
		{
			String version = System.getProperty("java.version");
			if(version != null && version.startsWith("1.3"))
			{
				System.out.println("Invalid Socket, file descriptor is null, aborting...");
				return null;
			}
			try{
				SocketChannel sc = sock.getChannel();
				// Unlike accept, a socket without a channel returns null here rather than passing
				// a placeholder descriptor on.
				if(sc == null)
				{
					System.out.println("failed to obtain SocketChannel");
					return null;
				}
				Field f = sc.getClass().getDeclaredField("fd");
				f.setAccessible(true);
				Object fd = f.get(sc);
				Class fdClass = f.getType();
				f.setAccessible(false);
				Field fdi = fdClass.getDeclaredField("fd");
				fdi.setAccessible(true);
				socketFD = (Integer)fdi.get(fd);
				fdi.setAccessible(false);
			}catch(Exception e){
				return null;
			}
		}

		// Same reflection scheme as accept. Any failure in it returns null.
		return atSecConnConnect(socketFD, credential, securityLevel, appContext);
    }

 	public SocketReader vrtsAtSecConnRead(long handle, int length) throws VRTSAtException{
 		byte[] byteRead = null;
 		// Only -1 is rejected. length is passed unchecked.
 		if(handle == -1){
 			System.out.println("Invalid Communication Library Handle");
 			return null;
 		}
 		byteRead = atSecConnRead(handle,length);
 		
 		// The count stored in the SocketReader is the number of bytes actually returned, which can
 		// be fewer than length.
 		return new SocketReader(handle,byteRead.length,byteRead);
 	}
 	
 	public SocketReader vrtsAtSecConnBlockingRead(long handle, int length) throws VRTSAtException{

 		byte[] byteRead = null;
 		// The buffer is allocated before the handle check, so a negative length throws
 		// NegativeArraySizeException even for a -1 handle.
 		byte[] returningbytes = new byte[length];
 		if(handle == -1){
 			System.out.println("Invalid Communication Library Handle");
 			return null;
 		}
 		int readingbytesCurrent = 0;
 		int readingbytesTotal = 0;
 		int newcount = 0;
 		// readagain is always the number of bytes still missing. For example, with length 10, a
 		// first read of 4 leaves readagain 6, and a second read of 6 brings the total to 10 and
 		// ends the loop.
 		int readagain = length;
 		// Keep reading until the requested number of bytes has arrived
 		while(readingbytesTotal != length)
 		{
 			byteRead = atSecConnRead(handle,readagain);
 			readingbytesCurrent = byteRead.length;
 			readingbytesTotal+=readingbytesCurrent;
 			readagain  = length - readingbytesTotal;
 			// newcount equals the bytes copied so far, so each chunk lands right after the
 			// previous one.
 			for(int i = 0; i < byteRead.length; i++)
 			{
 				returningbytes[newcount] = byteRead[i];
 				newcount++;
 			}
 		}
 		
 		// The loop exits only once the total equals length, so the reported count is always the
 		// full requested length.
 		return new SocketReader(handle,returningbytes.length,returningbytes);
 	}

 	public int vrtsAtSecConnWrite(long handle, byte[] byteMessage, int length) throws VRTSAtException{
 		
 		if(handle == -1){
 			System.out.println("Invalid Communication Library Handle");
 			return -1;
 		}
 		
 		// Only a null array is rejected. length is not compared with the array size before the
 		// native write.
 		if(byteMessage == null){
 			System.out.println("Cannot write NULL String,aborting...");
 			return -1;
 		}
 		
 		return atSecConnWrite(handle, byteMessage,length);
 	}
 	
 	public int vrtsAtSecConnClose(long connHandle) throws VRTSAtException{
 		// Only -1 is rejected. Other handle values go straight to the native close.
 		if(connHandle == -1){
 			System.out.println("Invlaid Communication Library Handle,aborting...");
 			return -1;
 		}
 		return atSecConnClose(connHandle);
 	}
 	
 	public int vrtsAtDataPending(long connHandle) throws VRTSAtException{
 		// Returns -1 for the -1 handle without asking native code about pending data.
 		if(connHandle == -1){
 			System.out.println("Invalid Connection Handle,aborting...");
 			return -1;
 		}
 		return atDataPending(connHandle);
 	}

 	/**
 	 * This function returns the AtBrokerAttributes object having the details of the broker.
 	 */
 	public AtBrokerAttributes vrtsAtGetBrokerAttributes(long handle) 
 	    throws VRTSAtException
 	{
 		// Only -1 is rejected, with a printed message and null.
 		if(handle == -1){
 			System.out.println("Invalid Library Handle,aborting...");
 			return null;
 		}
 		return atGetAuthBrokerAttribs(handle);
 	}
 	/**
 	 * This function returns the AtPD handle which can be used to get domains information.
 	 */
 	public AtPDRsHandle vrtsAtGetPDRs(long libHandle) 
 	    throws VRTSAtException
 	{
 		// Only -1 is rejected, with a printed message and null.
 		if(libHandle == -1) {
 			System.out.println("Invalid Library Handle");
 			return null;
 		}
 		return atGetPDRs(libHandle);
 	}
 	


 	/**
 	 * This function returns the AtPrivateDomain object having all the details of domain whose ID is given.
 	 */
 	public AtPrivateDomainAttributes vrtsAtGetPDAttributes(long handle, int pdId) 
 	    throws VRTSAtException
 	{
 		// Only -1 is rejected. pdId is passed unchecked.
 		if(handle == -1){
 			System.out.println("Invalid Library Handle,aborting...");
 			return null;
 		}
 		return atGetPDAttributes(handle,pdId);
 	}
 	/**
 	 * This function returns the AtPlugin object having the information about plugin represented by  the corresponding ID.
 	 */
 	public AtPluginAttributes vrtsAtGetPluginAttributes(long libHandle, int pluginId) throws VRTSAtException {
 		// No handle or id checks. Native results and exceptions pass straight through.
 		return atGetPluginAttribs(libHandle, pluginId);
 	}

 	/**
 	 * This function is used to set the expiry of a plugin.
 	 */
 	public int vrtsAtSetPluginExpiry(long libHandle, int pluginId, int expiry, long expiryTime) throws VRTSAtException {
 		// Both expiry values are forwarded unchanged.
 		return atSetPluginExpiry(libHandle, pluginId, expiry, expiryTime);
 	}

 	/**
 	 * This function is used to set plugin attributes.
 	 */
 	public int vrtsAtSetPluginAttributes(long libHandle, int pluginId, String name, int securitylevel) throws VRTSAtException {
 		// name goes to the native location argument and securitylevel to its length argument.
 		return atSetPluginAttribs(libHandle, pluginId, name, securitylevel);
 	}

 	/**
 	 * This function retrieves the details of all the plugins loaded by the AT libray in an AtPluginsAttributes Object.
 	 */
 	public AtPluginsAttributes vrtsAtGetPluginsAttributes(long libHandle)
 	{
 		// Not declared to throw VRTSAtException. No handle check is made.
 		return atGetPluginsAttribs(libHandle);
 	}

 	/**
 	 * This function returns the AtPrivateDomainsHandle corresponding to the specific privateDomainID which can be used to return infromation about a particular private domain.
 	 */
 	public AtPrivateDomainsHandle vrtsAtGetPDHandle(long handle, int pdId) 
 	    throws VRTSAtException
 	{
 		// Only -1 is rejected, with a message that calls it a PDR handle.
 		if(handle == -1){
 			System.out.println("Invalid PDR Handle,aborting...");
 			return null;
 		}
 		return atGetPDDomainsHandle(handle,pdId);
 	}
 	/**
 	 * This function returns the AtPDDomainAttributes which gives all the details of a particular privatedomain.
 	 */
 	public AtPDDomainAttributes vrtsAtGetPDDomainAttributes(long handle, int pdAttributesHandle)
 	    throws VRTSAtException
 	{
 		if(handle == -1){
 			System.out.println("Invalid PD Handle,aborting...");
 			return null;
 		}
 		// pdAttributesHandle is forwarded as the native domains-handle argument.
 		return atGetPDDomainAttributes(handle,pdAttributesHandle);
 	}
 	
 	public int vrtsAtSetPDDomainAttributes(long handle, AtPDDomainAttributes pdAttribs)
 	    throws VRTSAtException {
		// Unlike most wrappers, this one throws instead of returning. Any negative handle, and
		// also null attributes, give code 6002.
		if (handle <= -1) {
			throw new VRTSAtException(6002,"Invalid Handle");
		}
		if (pdAttribs == null) {
			throw new VRTSAtException(6002,"Null pdAttribs");
		}
		return atSetPDDomainAttributes(handle, pdAttribs);
 	}

 	/**
 	 * This function returns the AtPDPrincipalsHandle corresponding to a particular PD domain identified by pdDomainId parameter.
 	 */
 	public AtPDPrincipalsHandle vrtsAtGetPDPrincipalsHandle(long libHandle, int pdDomainId) 
 	    throws VRTSAtException
 	{
 		AtPDPrincipalsHandle principalsHandle = atGetPDPrincipalsHandle(libHandle, pdDomainId);
 		
 		// A null result is only logged. The method returns null either way.
 		if(principalsHandle == null){
 			System.out.println("Failed To Get Principals Handle");
 			return null;
 		}
 		return  principalsHandle;
 	}
 	/**
 	 * This function returns  the AtPDPrincipalAttributes having different details about a particular principal, whose principalsHandle is given.
 	 */
 	public AtPDPrincipalAttributes vrtsAtGetPDPrincipalAttributes(long libHandle, int principalsHandle) 
 	    throws VRTSAtException
 	{
 		AtPDPrincipalAttributes pdPrincipalAttrib = atGetPDPrincipals(libHandle, principalsHandle);
 		
 		// A null result is only logged and then returned as null.
 		if(pdPrincipalAttrib == null){
 			System.out.println("Failed To Get Principal Attributes");
 			return null;
 		}
 		return  pdPrincipalAttrib;
 	}
 	
 	/**
 	 * This function returns  the AtPDPrincipalAttributes having different details about the principal whose handle is given.
 	 */
 	public AtPDPrincipalAttributes vrtsAtGetPDPrincipalAttributes(long libHandle) 
 	    throws VRTSAtException
 	{
 		// The single long argument is passed as the principal handle of the one-argument native
 		// call.
 		AtPDPrincipalAttributes pdPrincipalAttrib = atGetPDPrincipal(libHandle);
 		
 		if(pdPrincipalAttrib == null){
 			System.out.println("Failed To Get Principal Attributes");
 			return null;
 		}
 		return  pdPrincipalAttrib;
 	}
 	
 	public int vrtsAtSetPDPrincipalAttributes(long libHandle, AtPDPrincipalAttributes pdPrincipalAttrib) 
 	    throws VRTSAtException
 	{
 		// Maps a native -1 to -1 and any other native result to 0.
 		if(atSetPDPrincipal(libHandle, pdPrincipalAttrib) == -1){
 			System.out.println("Failed To Set Principal Attributes");
 			return -1;
 		}
 		return 0;
 	}
 	/**
 	 * This function finds a particular privatedomain based upon the privdomainID and returns the privatedomain handle associated with it.
 	 */
 	public long vrtsAtFindPDDomain(long libHandle, int privDomID, String domName) 
 	    throws VRTSAtException
 	{
 		// No validation. The native domain handle is returned directly.
 		return atFindPDDomain(libHandle, privDomID,domName);
 	}

 	/**
 	 * This function creates a principal.
 	 */
 	public long vrtsAtCreatePDPrincipal(long handle,String principalName,String domName, AtPDPrincipalAttributes pdPrincipalAttribs) 
 	    throws VRTSAtException
 	{
 		// No validation of names or attributes before the native create.
 		return atCreatePDPrincipal(handle, principalName, domName,pdPrincipalAttribs);
 	}

 	/**
 	 * This function changes password for a particular user.
 	 */
 	public int vrtsAtChangePassword(long handle, String user, String oldPasswd, String newPasswd) 
 	    throws VRTSAtException{
 		// Passwords are forwarded unchanged, and null values are not checked here.
 		return atChangePassword(handle, user, oldPasswd, newPasswd);
 	}
 	
 	/**
 	 * This function finds a particular principal based upon the principalID and returns the principal handle associated with it.
 	 */
 	public long vrtsAtFindPDPrincipal(long libHandle, int principalId, String principalName, String domainName) 
 	    throws VRTSAtException
 	{
 		// No validation. The native principal handle is returned directly.
 		return atFindPDPrincipal(libHandle, principalId, principalName, domainName);
 	}
 	/**
 	 * This function deletes a particular principal based upon the pdPrincipalHandle.
 	 */
 	public int vrtsAtDeletePDPrincipal(long pdPrincipalHandle) 
 	    throws VRTSAtException
 	{
 		// The handle is not checked for -1 here.
 		return atDeletePDPrincipal(pdPrincipalHandle);
 	}

 	/**
 	 * This function creates a particular private domain.
 	 */
 	public long vrtsAtCreatePDDomain(long handle, int DomainID, String domainName, AtPDDomainAttributes domainAttribs)
 	    throws VRTSAtException
	{
 		// A null or empty domain name throws code 6002 before native code runs. The other
 		// arguments are unchecked.
 		if(domainName == null || domainName.equals("")) {
 			throw new VRTSAtException(6002,"Domain Name is null or empty");
 		}
 		return atCreatePDDomain(handle,DomainID,domainName,domainAttribs);
	}

 	/**
 	 * This function deletes a particular private domain.
 	 */
 	public int vrtsAtDeletePDDomain(long handle, int DomainId, String Name)
 	    throws VRTSAtException 
	{
 		// No validation before the native delete.
 		return atDeletePDDomain(handle,DomainId, Name);
	}

 	/**
 	 * This function returns the plug-ins information available in the security broker in the AtPluginInfosHandle object
 	 */
 	public AtPluginInfosHandle  vrtsAtGetPluginInfosHandle(long libHandle)
 	    throws VRTSAtException
 	{
 		// No handle check is made.
 		return atGetPluginInfosHandle(libHandle);
 	}

 	/**
 	 * This function deletes the credential supplied from the specified credential store.
 	 */
 	public int vrtsAtDeleteCredentialFromStore(long libraryHandle, AtUserInfo userInfo, AtBrokerInfo brokerInfo) 
 	    throws VRTSAtException
 	{
 		// The flag is 1 when no broker object is given, and it is computed before the user check.
 		int flag = 0;

 		if(brokerInfo == null) {
 			flag = 1;
 		}
 		if(userInfo == null) {
 			System.out.println("Invalid User Info,aborting...");
 			return -1;
 		}	

 		// A null brokerInfo is still passed, with the flag telling native code that it is absent.
 		return atDeleteCredentialFromStore(libraryHandle,userInfo,brokerInfo,flag);
 	}

 	/**
 	 * This function retrieves all the credentials installed programatically by the user. 
 	 */
 	public String[] vrtsAtGetCredentials(long libraryHandle, AtUserInfo userInfo, AtBrokerInfo brokerInfo)
 	    throws VRTSAtException {
 		int brokerNameWasNull =0;
 		
 		if(brokerInfo == null) {
 			// The flag only reflects whether the broker object is absent. The broker's name is
 			// checked separately below.
 			brokerNameWasNull = 1;
 		}
 		
 		// A broker object without a broker name is rejected
 		if(brokerInfo != null) {
 			// A broker object with a null name throws NullPointerException. This is checked before
 			// userInfo, so a null user with such a broker throws rather than printing.
 			if(brokerInfo.getBrokerName()== null) {
 				throw new NullPointerException("Invalid broker name.");
 			}
 		}
 		
 		if(userInfo == null) {
 			System.out.println("Invalid User Info,aborting...");
 			return null;
 		}

 		return atGetCredentials(libraryHandle,userInfo,brokerInfo,brokerNameWasNull);
 	}

 	/**
 	 * This function retrieves all the credentials installed.
 	 */
 	public String[] vrtsAtGetMyCredentials(long libraryHandle) 
 	    throws VRTSAtException
 	{
 		// Only a library handle is needed. No user or broker filter is applied.
 		return atGetMyCredentials(libraryHandle);
 	}

 	/**
 	 * This function returns the current security level required by the application.
 	 */
 	public int vrtsAtGetSecurityLevel(long libraryHandle) 
 	    throws VRTSAtException
 	{
 		// No handle check. The native value is returned as is.
 		return atGetSecurityLevel(libraryHandle);
 	}
 	/**
 	 * This function sets the new security level required by the application.
 	 */
 	public int vrtsAtSetSecurityLevel(long libraryHandle, int securityLevel) 
 	    throws VRTSAtException
 	{
 		// securityLevel is not range-checked here, unlike the 0 to 2 check in vrtsAtSetupTrust.
 		return atSetSecurityLevel(libraryHandle,securityLevel);
 	}

 	/**
 	 * This function returns all the credential store information.
 	 */
 	public AtCredStoreInfo vrtsAtGetStoreDetails(long libraryHandle) throws VRTSAtException
	{
 		// No handle check before the native call.
 		return atGetStoreDetails(libraryHandle);
 	}

 	/**
 	 * This function sets the credential store information.
 	 */
 	public int vrtsAtSetStoreDetails(long libraryHandle,AtCredStoreInfo storeInfo)
 	    throws VRTSAtException
 	{
 		// storeInfo may be null here. It is forwarded unchecked.
 		return atSetStoreDetails(libraryHandle,storeInfo);
 	}


 	/**
 	 * This function adds domain broker information.
 	 */
 	public int vrtsAtAddDomainInfoEntry(long handle, AtDomainBrokerInfo domainBrokerInfo, int securityLevel)
 	    throws VRTSAtException
 	{
 		// securityLevel fills the native int flag slot.
 		return atAddDomainInfoEntry(handle,domainBrokerInfo,securityLevel);
 	}
 	
 	/**
 	 * This function gets the credentials of all the root brokers.
 	 */
 	public String[] vrtsAtGetTrustedRootCredentials(long handle)
 	{
 		// Not declared to throw VRTSAtException, and the handle is not checked.
 		return atGetTrustedRootCredentials(handle);
 	}

	/**
	 *
	 * This function gets the pathname of the system default trust
	 * directory.
	 */
	public String vrtsAtGetSystemDefaultTrustDirectory(long handle)
	{
		// Thin pass-through to the public native method of the same purpose.
		return atGetSystemDefaultTrustDirectory(handle);
	}

	/**
	 *
	 * Frees memory allocated by the native library.
	 */
	public void vrtsAtFreePointer(long pointer) 
	{
		// The pointer must come from the native library. This delegates to vrtsAtFree.
		vrtsAtFree(pointer);
	}

	/**
	 *
	 * This function is used to delete domain broker information.
	 */
	public int vrtsAtDeleteDomainInfoEntry(long handle,
				                AtDomainBrokerInfo domainBrokerInfo,
						int securityLevel)
	    throws VRTSAtException
	{
		// securityLevel fills the native int flag slot, mirroring the add call.
		return atDeleteDomainInfoEntry(handle,domainBrokerInfo,securityLevel);
	}

	/**
	 * This function returns the domain information.
	 */
	public AtDomainBrokerInfo[] vrtsAtGetDomainBrokerEntries(long handle, int refresh)
	    throws VRTSAtException
	{
		// refresh is forwarded as an int. Its meaning is defined by native code.
		return atGetDomainBrokerEntries(handle,refresh);
	}

	/**
	 *
	 * This function retrieves the Plug-in details of a specified plugin.
	 */
	public long vrtsAtFindPluginInfo(long handle, String plugInLocation)
	    throws VRTSAtException
	{
		// plugInLocation is forwarded unchecked.
		return atFindPluginInfo(handle,plugInLocation);
	}

	public long vrtsAtFindPluginInfo1(long handle, AtDomainInfo domainInfo)
	    throws VRTSAtException
	{
		// Same lookup as vrtsAtFindPluginInfo, but keyed by a domain info object.
		return atFindPluginInfo1(handle,domainInfo);
	}

	/**
	 *
	 * This function retrieves the fully qualified hostname of the machine.
	 */
	public String vrtsAtGetFullyQualifiedHostName(long handle) 
	    throws VRTSAtException
	{
		// No handle check before the native call.
		return atGetFullyQualifiedHostName(handle);
	}

	public AtCredential vrtsAtGetRootBrokerCredential(long handle) 
	    throws VRTSAtException
	{
		// No handle check. The native credential object is returned directly.
		return atGetRootBrokerCredential(handle);
	}

	/**
	 *
	 * This function retrieves the information about a user.
	 */
	public AtPrincipalDetails vrtsAtValidatePrincipal(long authHandle, AtUserInfo userInfo, AtBrokerInfo brokerInfo) 
	    throws VRTSAtException
	{
		// The user is checked before the broker. Both failures throw unchecked
		// NullPointerException rather than VRTSAtException.
		if(userInfo == null || userInfo.getUserName() == null) {
			throw new NullPointerException("Invalid user.");
		}
		
		if(brokerInfo == null || brokerInfo.getBrokerName() == null) {
			throw new NullPointerException("Invalid broker.");
		}
		
		return atValidatePrincipal(authHandle, userInfo, brokerInfo);
	}

	/**
	 *
	 * This function retrieves the  information about a specified group.
	 */
	public AtGroupDetails vrtsAtValidateGroup(long authHandle, AtGroupInfo groupInfo, AtBrokerInfo brokerInfo)
	    throws VRTSAtException {
		// No null checks, unlike vrtsAtValidatePrincipal.
		return atValidateGroup(authHandle, groupInfo, brokerInfo);
	}
	

	public int vrtsAtDeleteExpiredCredentialsFromStore(long handle) 
	    throws VRTSAtException {
		// Returns the native result unchanged.
		return atDeleteExpiredCredentialsFromStore(handle);
	}
	
	/**
	 * Renews a credential with the specified broker for specified user credential
	 */
	public String vrtsAtCredentialRenew (long libraryHandle, AtUserInfo userInfo, AtBrokerInfo brokerInfo) 
	    throws VRTSAtException
	{
		// Neither userInfo nor brokerInfo is checked here.
		return atCredentialRenew(libraryHandle, userInfo, brokerInfo);
	}

	
	public String vrtsAtGetExportedName(long handle, String pluginLocation) 
	    throws VRTSAtException
	{
		// pluginLocation is forwarded unchecked.
		return atGetExportedName(handle,pluginLocation);
	}

	
	/**
	 * Returns the display name of a principal.
	 */
	public String vrtsAtGetDisplayName(long connHandle, AtUserInfo userInfo, String aclEntry) 
	    throws VRTSAtException
	{
		// connHandle fills the native method's first handle argument, and aclEntry its
		// credential-string argument.
		return atGetDisplayName(connHandle, userInfo, aclEntry);
	}


	public int vrtsAtGetAttribIsPBXExchangeInstalled(long connHandle) 
	    throws VRTSAtException
	{
		// Returns the native int unchanged.
		return   atGetAttribIsPBXExchangeInstalled(connHandle);
	}


	public void vrtsAtSetAttribIsPBXExchangeInstalled(long connHandle,int pbxEnabled) 
	    throws VRTSAtException
	{
		// pbxEnabled is passed as an int with no range check.
		atSetAttribIsPBXExchangeInstalled(connHandle,pbxEnabled);
	}


	public String vrtsAtGetLocalConfigFileName(long connHandle) 
	    throws VRTSAtException
	{
		// No handle check before the native call.
		return  atGetLocalConfigFileName(connHandle);
	}

	public String vrtsAtQuiesce( long connHandle,  AtBrokerInfo brokerInfo, String username, String password)
	    throws VRTSAtException
	{	
		// Credentials are forwarded unchecked together with the broker info.
		return atQuiesce(connHandle,brokerInfo,username,  password);
	}

	public int vrtsAtSetClockSkewTolerance(long handle, int clockSkewTolerance)
	{
		// Not declared to throw VRTSAtException, and the tolerance value is not range-checked.
		return (atSetClockSkewTolerance(handle,clockSkewTolerance));
	}

	public int vrtsAtGetClockSkewTolerance(long handle)
	{
		// Not declared to throw VRTSAtException. The native value is returned unchanged.
		return (atGetClockSkewTolerance(handle));
	}
}

/*
 * Gives Java code access to a registry through native methods, all bound to one registry handle
 * opened on the first getInstance call and shared through a static instance. Each public method
 * forwards that handle and its arguments to the matching native call. Key handles come back as
 * longs that callers pass back as parents, use to read or write values, and release with closeKey.
 * A static initializer loads the native wrapper library when the class initializes, before any
 * native method can run.
 */
package vrts.vss.sdk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

public class VSSRegHandler {
	
	/**
	 * Native registry handle from openRegistry_Native, passed as the first argument of every
	 * native call.
	 */
	private long handle = -1;

	// Handle value denoting the registry root key
	private static final long VSSREG_ROOT_KEY = -1;
	private static String Registry="DEFAULT";
	/**
	 * Created lazily by getInstance and reset to null by closeRegistry, so the next getInstance
	 * opens a fresh handle.
	 */
	private static VSSRegHandler INSTANCE = null;

	private static native long openRegistry_Native() throws VSSRegistryException;
	private native void closeRegistry_Native(long registry) throws VSSRegistryException;
	private native long getKeyHandle_Native(long registry, long parent, String key) throws VSSRegistryException;
	private native long createKey_Native(long registry, long parent, String key) throws VSSRegistryException;
	private native void deleteKey_Native(long registry, long parent, String key, boolean recursive) throws VSSRegistryException;
	private native void closeKey_Native(long registry, long key) throws VSSRegistryException;

	private native String getStringValue_Native(long registry, long parent, String value) throws VSSRegistryException;
	private native int getIntValue_Native(long registry, long parent, String value) throws VSSRegistryException;

	private native void setStringValue_Native(long registry, long parent, String value, String data) throws VSSRegistryException;
	private native void setIntValue_Native(long registry, long parent, String value, int data) throws VSSRegistryException;

	private native void deleteValue_Native(long registry, long parent, String value) throws VSSRegistryException;

	private VSSRegHandler( long handle) {
		this.handle = handle;
	}

	public static void setRegistry(String reg) {
		Registry = reg;
	}
	public static VSSRegHandler getInstance() throws VSSRegistryException {
		if(INSTANCE == null)
			INSTANCE = new VSSRegHandler(openRegistry_Native());
		return INSTANCE;
	}

	public void closeRegistry() throws VSSRegistryException {
		closeRegistry_Native(handle);
		// Clearing the shared instance after the native close keeps getInstance from handing out a
		// handler whose handle is already closed.
		INSTANCE = null;
	}

	/**
	 * The returned key handle can serve as a parent for nested keys or as the key for value calls,
	 * and is released with closeKey.
	 */
	public long getKeyHandle(long parentKey, String key) throws VSSRegistryException {
		return getKeyHandle_Native(handle, parentKey, key);
	}

	/**
	 * Same lookup, but starting from the root key (-1).
	 */
	public long getKeyHandle(String key) throws VSSRegistryException {
		return getKeyHandle_Native(handle, VSSREG_ROOT_KEY, key);
	}

	public void closeKey(long key) throws VSSRegistryException {
		closeKey_Native(handle, key);
	}

	public long createKey(long parentKey, String key) throws VSSRegistryException {
		return createKey_Native(handle, parentKey, key);
	}

	public long createKey(String key) throws VSSRegistryException {
		return createKey_Native(handle, VSSREG_ROOT_KEY, key);
	}

	public void deleteKey(long parentKey, String key, boolean recursive) throws VSSRegistryException {
		deleteKey_Native(handle, parentKey, key, recursive);
	}

	public void deleteKey(String key, boolean recursive) throws VSSRegistryException {
		deleteKey_Native(handle, VSSREG_ROOT_KEY, key, recursive);
	}

	/**
	 * key is a handle from getKeyHandle or createKey; value names the entry inside that key.
	 */
	public String getStringValue(long key, String value) throws VSSRegistryException {
		return getStringValue_Native(handle, key, value);
	}

	public int getIntValue(long key, String value) throws VSSRegistryException {
		return getIntValue_Native(handle, key, value);
	}

	public void setStringValue(long key, String value, String data) throws VSSRegistryException {
		setStringValue_Native(handle, key, value, data);
	}

	public void setIntValue(long key, String value, int data) throws VSSRegistryException {
		setIntValue_Native(handle, key, value, data);
	}

	public void deleteValue(long key, String value) throws VSSRegistryException {
		deleteValue_Native(handle, key, value);
	}
   
    // Loads the native AtWrapper library, falling back to the library path on failure
    static {
        // Lower-cased once, so the substring checks below for aix, hp and win match regardless of
        // case.
        String OSName = System.getProperty("os.name").toLowerCase();
        try
        {
			// A non-empty vrtsat.libpath names the library directory itself and takes precedence;
			// otherwise vrtsat.home is the install root, with lib or bin below it.
			String vrtsatHome = System.getProperty("vrtsat.home");
			String vrtsatLibPath = System.getProperty("vrtsat.libpath");
			if(vrtsatHome == null) 
			{
				if(OSName.startsWith("win"))
				{       
					vrtsatHome =  "C:\\Program Files\\VERITAS\\Security\\Authentication";
				}
				else
				{
					vrtsatHome =  "/opt/VRTSat";                               
					BufferedReader reader = null;
					try
					{
						reader = new BufferedReader(new FileReader("/etc/vx/vss/VRTSat.loc"));
						String readLine;
						// Each line is split on '=' and its second token replaces vrtsatHome, so
						// the last line wins. A line without '=' throws, which the catch reports
						// while keeping the value set so far.
						while((readLine=reader.readLine()) != null )
						{
							StringTokenizer tokenizer = new StringTokenizer(readLine, "=");
							tokenizer.nextToken();
							vrtsatHome = tokenizer.nextToken();
						}
					}
					catch(Exception e)
					{
						System.out.println("Unable to read the vrtsat.home from file /etc/vx/vss/VRTSat.loc");                       
					}
					finally
					{
						if(reader != null)
						{
							try
							{
								reader.close();
							}
							catch(Exception ex){}
						}
					}
				}
			}         
            String vrtsatWrapperPath = null;
            if((vrtsatLibPath != null) && (!vrtsatLibPath.equals("")))
            {
                vrtsatWrapperPath = vrtsatLibPath + File.separatorChar;
                if(OSName.indexOf("aix") != -1) {
					vrtsatWrapperPath += "libAtWrapper.a";  
                }
                else if(OSName.indexOf("hp") != -1){
                    // The .so file is preferred and .sl is used only if .so is absent. If neither
                    // exists, the path stays the bare directory, System.load below fails and the
                    // fallback runs.
                    String path1 = vrtsatWrapperPath + "libAtWrapper.so";
                    String path2 = vrtsatWrapperPath + "libAtWrapper.sl";
                    if((new File(path1)).exists())
                        vrtsatWrapperPath = path1;
                    else if((new File(path2)).exists())
                        vrtsatWrapperPath = path2;
                    else
                        System.out.println(" Neither .so nor .sl library found on HP ");
                }
                else if(OSName.indexOf("win") != -1) 
				{
					vrtsatWrapperPath += "AtWrapper.dll";
                }
                else {
					vrtsatWrapperPath += "libAtWrapper.so";
                } 
            }
            else
            {
                // Without a libpath, the library sits under the install root: bin on Windows, lib
                // elsewhere.
                vrtsatWrapperPath = vrtsatHome + File.separatorChar;
                if(OSName.indexOf("aix") != -1) {
					vrtsatWrapperPath += "lib" + File.separatorChar + "libAtWrapper.a";
                }
                else if(OSName.indexOf("hp") != -1){
                    String path1 = vrtsatWrapperPath + "lib" + File.separatorChar + "libAtWrapper.so";
                    String path2 = vrtsatWrapperPath + "lib" + File.separatorChar + "libAtWrapper.sl";
                    if((new File(path1)).exists())
                        vrtsatWrapperPath = path1;
                    else if((new File(path2)).exists())
                        vrtsatWrapperPath = path2;
                    else
                        System.out.println(" Neither .so nor .sl library found on HP ");
                }
                else if(OSName.indexOf("win") != -1)
				{
					vrtsatWrapperPath += "bin" + File.separatorChar + "AtWrapper.dll";
                }
                else {
					vrtsatWrapperPath += "lib" + File.separatorChar + "libAtWrapper.so";
                }
            }
            System.load(vrtsatWrapperPath);
        }
        catch (Throwable theThrowable)
        {               
            try
            {
                // The fallback searches java.library.path for AtWrapper under the platform's
                // library naming.
                System.loadLibrary("AtWrapper");
            }
            catch(Throwable th)
            {
                // Load failures are only printed, so class initialization completes and the first
                // native call later throws UnsatisfiedLinkError.
                System.out.println("Printing stacktrace in Authenticator");
                th.printStackTrace();
                System.out.println("Unable to load libray AtWrapper");
            }
        }       
    }
    
	
}

/*
 * Loads a native UUID wrapper library once, when the class is initialized, then exposes its three
 * native calls through a lazily created single instance. The library path comes from the
 * uuid.libpath system property, from an install directory read from the Windows registry, or from
 * a fixed Unix directory, with a file name chosen by operating system. Callers obtain a client
 * handle from uuidInitialize and pass it to uuidGetOsUuidStr and uuidTerminate.
 */
package uuid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * This class manages interfacing with the native UUID client 
 */
public class UUIDManager {
    /** singleton instance */
    private static UUIDManager uuidManager = null;

    /**
     * loading the native library depending on the platform
     * it is running on
     */
    static {
        String libDir = null;
        String libDirPrefix = null;
        String libFile = null;
        String osName = System.getProperty("os.name").toLowerCase();
        try {
	    String regInstallDir = null;
	    // A non-empty uuid.libpath property takes precedence over both platform lookups.
	    String uuidLibPath = System.getProperty("uuid.libpath");
            if (uuidLibPath != null && !uuidLibPath.equals("")) {
                libDir=uuidLibPath;
            } else if (osName.startsWith("win")) { // lets get dir in windows
		try {
		    regInstallDir = getWindowsInstallDir();
		} catch(Exception e) {
		    e.printStackTrace();
		}
		// When the registry lookup fails, libDir stays null, so no libFile is built below.
		if (regInstallDir == null || regInstallDir.equals("")) {
		    System.out.println("Error in Authenticator: At Install Directory not set in Registry");
		} else {
		    libDir = regInstallDir + "\\bin";
		}
            } else {
                libDir = "/etc/vx/uuid/lib";
            }
            if (libDir != null && !libDir.equals("")) {
                libDirPrefix = libDir + File.separatorChar;
                // Matching uses substrings of the lowercased os.name, so "aix" is tested before
                // "hp" and "win".
                if (osName.indexOf("aix") != -1) {
                    libFile = libDirPrefix + "libUUIDWrapper.a";
                } else if (osName.indexOf("hp") != -1) {
                    // On HP-UX, Itanium uses the .so library,
                    // other architectures use the .sl library
                    String jarch = System.getProperty("os.arch").toLowerCase();
                    if (jarch.indexOf("ia64") >= 0) { 
                        libFile = libDirPrefix + "libUUIDWrapper.so";
                    } else {
                        libFile = libDirPrefix + "libUUIDWrapper.sl";
                    }
                } else if (osName.indexOf("win") != -1) {
                    libFile = libDirPrefix + "UUIDWrapper.dll";
                } else {
                    libFile = libDirPrefix + "libUUIDWrapper.so";
                }
            }
            // If libFile is still null, System.load throws, and the catch falls back to loading by
            // name.
            System.load(libFile);
        } catch (Throwable t) {
            try {
                // Searches java.library.path, letting the platform add its own prefix and suffix
                // to the name.
                System.loadLibrary("UUIDWrapper");
            } catch (Throwable tt) {
                tt.printStackTrace();
            }
        }
    }

	private native long uuidInitializeNative();
	private native long uuidTerminateNative(long client);
	private native String uuidGetOsUuidStrNative(long client);

    private UUIDManager() {
    }

    public static UUIDManager getUUIDManager() {
	// The instance is created on the first call, and later calls return the same object.
	if (uuidManager == null) {
		uuidManager = new UUIDManager();
	}

    	return uuidManager;
    }

	/**
	 * The returned handle is the value that uuidGetOsUuidStr and uuidTerminate expect.
	 */
	public long uuidInitialize()
	{
		return uuidInitializeNative();
	}

	public void uuidTerminate(long client)
	{
		uuidTerminateNative(client);
	}

	public String uuidGetOsUuidStr(long client)
	{
		return uuidGetOsUuidStrNative(client);
	}

	private static String getWindowsInstallDir() {
	    String tmpDir = null;
	    String regDumpFile = "atregdump.txt";
	    String line = null;
	    String regInstallDir = null;

		try {
		    tmpDir = System.getProperty("java.io.tmpdir");
		    if (tmpDir.length() > 0) {
			regDumpFile = tmpDir + "\\" + regDumpFile;
		    }

		    Process p = Runtime.getRuntime().exec("regedit /S /e " + regDumpFile + " \"HKEY_LOCAL_MACHINE\\SOFTWARE\\VERITAS\\UUID\"");
		    // Waiting ensures the export file is complete before it is read.
		    p.waitFor();
		    // regedit exports text as little-endian UTF-16, so the reader decodes it that way.
		    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(regDumpFile),"UnicodeLittle"));

		    line = br.readLine();
		    while (line != null) {
			if (line.startsWith("\"InstallDir\"=\"") && line.endsWith("\"")) {
			    // Index 14 skips the 14-character prefix "InstallDir"=" and length-1 drops the
			    // closing quote.
			    regInstallDir = line.substring(14,(line.length() - 1));
			    break;
			}
			line = br.readLine();
		    }
		    if (regInstallDir != null) {
			// The export doubles each backslash, so a value like C:\\Apps becomes C:\Apps.
			regInstallDir = regInstallDir.replaceAll("\\\\\\\\","\\\\");
		    }
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return regInstallDir;
	}

}

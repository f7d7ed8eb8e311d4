package vrts.vxcs.gui.widgets.remotefilechooser;

import java.util.Hashtable;

/**
 * Interface to be implemented by any class that intents to provide remote file 
 * contents to the file-chooser.
 */
public interface IRemoteDirProvider
{
	/**
	 * These are the values in the table returned by getDirectoryContents, keyed by entry name.
	 */
	static String dirTag	= "DIR";
	static String fileTag	= "FILE";
	static String rootTag	= "ROOT";
	static String upTag		= "UP";

	/**
	 * Returns the file system roots 
	 */
	public String[] getRoots();

	/**
	 * Returns a hashtable containing a list of files and directories, keyed by 
	 * their names. The values are one of the predefined static tags defined in 
	 * this interface. 
	 */
	public Hashtable getDirectoryContents(String directory);

	/**
	 * Returns the name of the system
	 */
	public String getSystem();

	/**
	 * Returns the OS on the system
	 */
	public String getPlatform();

	/**
	 * Returns the path separator on the system
	 */
	public String getSeparator();

	/**
	 * Returns the hashtable of icons (keyed by the extensions)
	 */
	public Hashtable getIcons();
}

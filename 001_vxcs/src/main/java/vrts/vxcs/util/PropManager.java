/*
 * Reads, writes and deletes "<name>.properties" files by searching each java.class.path entry
 * joined with the shared subdir. In each search method the first matching location wins, so a file
 * earlier on the class path shadows later ones. setDefaultSubdir changes subdir for all later
 * calls in the JVM. The overloads that take an explicit directory skip the search and use the file
 * name as given, without adding the suffix. Failures surface as FileNotFoundException with a
 * localized message from PrimeUtil.
 */
package vrts.vxcs.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/** wrapper utility for Properties
*/

public class PropManager {

    static final boolean REALLY_DELETE = true ;
    static final String MOVE_SUFFIX = ".old" ;
    static final String DEFAULT_SUFFIX = ".properties" ;

    /**
     * Appended after the separator to every class path entry; the empty default searches the
     * entries themselves.
     */
    static String subdir = ""  ;

    public static void setDefaultSubdir (String subdir) {
	PropManager.subdir = subdir ;
    } ;

    public static void writeProperties (String filename, String comment, Properties prop)
	throws	FileNotFoundException, IOException
    {

	// Two passes: first overwrite an existing file; if there is none, create one in the first
	// existing directory.
	filename += DEFAULT_SUFFIX ;
	boolean wrote = false ;

	// look for the file to overwrite
	StringTokenizer h = new StringTokenizer (
	    System.getProperty("java.class.path"),
	    File.pathSeparator ) ;
	while (h.hasMoreTokens() )
	{
	    String dir = h.nextToken() + File.separator + subdir ;
	    File file = new File (dir, filename) ;
	    if (!file.exists() || !file.isFile() )
		{
		    continue ;
		}
		// A found file that is not writable ends the search with an exception rather than trying
		// later entries.
		if (!file.canWrite())
		{
		    Object[] args = { filename } ;
		    throw new FileNotFoundException (
			PrimeUtil.getLocalString ("excp.propmanager.notwritable", args)) ;
		}

	    OutputStream os = new BufferedOutputStream(
				new FileOutputStream(file));
	    prop.store(os, comment);
	    os.close();
	    wrote = true ;
	    break ;
	}

	if (! wrote )
	{
	    // look for a writable directory so we can create the file
	    h = new StringTokenizer (
		System.getProperty("java.class.path"),
		File.pathSeparator ) ;
	    while (h.hasMoreTokens() )
	    {
		String dir = h.nextToken() + File.separator + subdir ;
		File file = new File (dir) ;
		// Only existing directories qualify. The first one found must be writable or the call
		// throws, even if a later entry is writable.
		if (!file.exists() || file.isFile() )
		{
		    continue ;
		}
		if (!file.canWrite())
		{
		    Object[] args = { dir } ;
		    throw new FileNotFoundException (
			PrimeUtil.getLocalString ("excp.propmanager.notwritable", args)) ;
		}
		// create the file
		file = new File (dir, filename) ;
		OutputStream os = new BufferedOutputStream(
				new FileOutputStream(file));
		prop.store(os, comment);
		os.close();
		wrote = true ;
		break ;
	    }
	}

	// Reached when no class path entry joined with subdir is an existing file or directory.
	if (! wrote )
	{
	    Object[] args = { filename, subdir } ;
	    throw new FileNotFoundException (
		PrimeUtil.getLocalString ("excp.propmanager.writablefilenotfound", args)) ;
	}

    }

    public static Properties readProperties (String filename)
	throws	FileNotFoundException, IOException
    {
	filename += DEFAULT_SUFFIX ;

	StringTokenizer h = new StringTokenizer (
	    System.getProperty("java.class.path"),
	    File.pathSeparator ) ;
	while (h.hasMoreTokens() )
	{
	    String dir = h.nextToken() + File.separator + subdir ;
	    File file = new File (dir, filename) ;
	    // Files that exist but are unreadable are skipped, so a later readable copy can still be
	    // returned.
	    if (!file.exists() || !file.isFile() || !file.canRead())
		continue ;

	    InputStream is = new BufferedInputStream(new FileInputStream(file));
	    Properties prop = new Properties();
	    prop.load(is);
	    is.close();
	    return prop ;
	}

	Object[] args = { filename, subdir } ;
	throw new FileNotFoundException (
	    PrimeUtil.getLocalString ("excp.propmanager.readablefilenotfound", args)
	    ) ;
    }


    public static void deleteProperties (String filename)
	throws	FileNotFoundException
    {
	filename += DEFAULT_SUFFIX ;

	StringTokenizer h = new StringTokenizer (
	    System.getProperty("java.class.path"),
	    File.pathSeparator ) ;
	while (h.hasMoreTokens() )
	{
	    String dir = h.nextToken() + File.separator + subdir ;
	    File file = new File (dir, filename) ;
	    // Only the first writable match is removed; copies in later entries remain.
	    if (!file.exists() || !file.isFile() || !file.canWrite())
		continue ;

	    file.delete() ;
	    return ;
	}

	Object[] args = { filename, subdir } ;
	throw new FileNotFoundException (
	    PrimeUtil.getLocalString ("excp.propmanager.writablefilenotfound", args)
	    ) ;
    }

    /**
     * The name is used as given, without adding ".properties".
     */
    public static Properties readProperties (String filename,String dir)
	throws	FileNotFoundException, IOException
    {

	File file = new File (dir, filename) ;
	if (!file.exists() || !file.isFile() || !file.canRead())
	{
	    Object[] args = { filename, dir } ;
	    throw new FileNotFoundException (
		PrimeUtil.getLocalString ("excp.propmanager.readablefilenotfound", args)
		) ;
	}

	InputStream is = new BufferedInputStream(new FileInputStream(file));
	Properties prop = new Properties();
	prop.load(is);
	is.close();
	return prop ;
    }

    public static void writeProperties (String filename, String dir,String comments,Properties prop)
	throws	FileNotFoundException, IOException

    {
	File file = new File (dir, filename) ;
	// A missing file is created, and an existing one is overwritten only if writable. The
	// directory itself must already exist.
	if (!file.exists() || !file.isFile())
	{
	    OutputStream os = new BufferedOutputStream(
			    new FileOutputStream(file));
	    prop.store(os, comments);
	    os.close();
	    
	}
	else 
	{
	 if (!file.canWrite())
	{
	    Object[] args = { filename } ;
	    throw new FileNotFoundException (
		PrimeUtil.getLocalString ("excp.propmanager.notwritable", args)) ;
	}

	OutputStream os = new BufferedOutputStream(
			new FileOutputStream(file));
	prop.store(os, comments);
	os.close();
	}
	
    }

}

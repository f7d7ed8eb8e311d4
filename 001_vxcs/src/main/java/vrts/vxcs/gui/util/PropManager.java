package vrts.vxcs.gui.util;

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

/**
    This class is used to read and write property files.<br>
 
    The main functionality of this class is to find, read, write, and
    delete<br> 
    user-defined property files.
 
    All properties files must be placed in a location within the CLASSPATH<br>
    (i.e. in the default subdirectory of a classpath entry). (Normally,<br> 
    it would be expected that the property files are placed IN the CLASSPATH<br> 
    rather than the jar files.) Once there, the class should have no
    trouble<br> 
    finding the property files.
**/
public class PropManager {
    /**
        INTERNAL USE ONLY.
        @param   subdir The directory containing property files
        @see     vrts.vxcs.gui.util.PropManager#subdir
    **/
    public static void setDefaultSubdir(String subdir) {
        // subdir is joined to every classpath entry by all three file operations. The empty
        // default means the property files sit directly in each entry.
        PropManager.subdir = subdir;
    }

    /**
        Writes  a set of properties to a properties file.
        @param   filename filename in "/"-separated form without extension
        (e.g. "axis/StdAxisBumpGuiProps"). The extension ".properties"
        is appended.
        @param   comment the cover comment to be written to the file a<br>
        la <code>java.util.Properties</code>.
        @param  properties the Properties to write out. These are written out<br>
        using <code>java.util.Properties.store()</code>.
        @exception FileNotFoundException When the properties file is not
        found among the set of resource directories (or is not a file).
        Also thrown when there is some problem with the file permissions.
        @exception IOException When the properties file is found and can be
        written to, but an IOException occurs when calling properties.store()
    **/
    public static void writeProperties(
        String filename,
        String comment,
        Properties properties) throws
            FileNotFoundException, IOException {

        // The filename gets ".properties" added, so "axis/Foo" becomes "axis/Foo.properties". Both
        // passes below search for this name.
        String propertyFile = filename+DEFAULT_SUFFIX;
        // first search for any existing files of the correct name
            //first, try to find a match for the file
        String tmpClass = System.getProperty("java.class.path");

        // we should be a part of the classpath
        StringTokenizer st2 = new StringTokenizer(
            tmpClass, File.pathSeparator);
        String sep = File.separator;

        // First pass: the first classpath entry that already holds the file wins, even when a
        // later entry is writable.
        while(st2.hasMoreTokens())
        {
            String tok = st2.nextToken()+sep+subdir;
            File tf = new File(tok, propertyFile);

            if (tf.exists() && tf.isFile() ) {
                // A read-only existing file stops the search at once. A later entry is never used
                // instead.
                if ( ! tf.canWrite() ) {
                    Object[] args = {propertyFile};
                    throw new FileNotFoundException(
                        GuiUtil.getLocalString("excp.propmanager.notwritable", args));
                }

                //there was a match - write out the properties
                OutputStream os =
                    new BufferedOutputStream(
                        new FileOutputStream(tf));
                properties.store(os, comment);
                // The stream is closed only after store succeeds. If store throws, the file handle
                // is left open.
                os.close();
                return;
            }
        }

        // we didn't find the property file
        // try to find a directory in the classpath where they belong

        st2 = new StringTokenizer(
            tmpClass, File.pathSeparator);
        sep = File.separator;

        // Second pass, reached only when no entry holds the file: the file is created in the first
        // existing subdir directory. The tf.exists() check passes for a directory, and a jar file
        // fails !isFile().
        while(st2.hasMoreTokens())
        {
            String tok = st2.nextToken()+sep+subdir;
            File tf = new File(tok);

            if (tf.exists() && (!tf.isFile()) ) {
                // we better be able to write it
                if ( ! tf.canWrite() ) {
                    // A read-only directory stops the search, even if a later entry could be
                    // written.
                    Object[] args = {tok};
                    throw new FileNotFoundException(
                        GuiUtil.getLocalString("excp.propmanager.notwritable", args));
                }

                // should a get a hold of the file now
                File ff = new File(tok, propertyFile);

                OutputStream os =
                     new BufferedOutputStream(new FileOutputStream(ff));
                properties.store(os, comment);
                os.close();
                return;
            }
        }

        // Thrown when no classpath entry has either the file or a directory for it.
        Object[] args = {propertyFile, subdir};
        throw new FileNotFoundException(
            GuiUtil.getLocalString("excp.propmanager.writablefilenotfound", args));
    }

    /**
        Reads a set of properties from a properties file.
        @param   filename filename in "/"-separated form without extension
        (e.g. "axis/StdAxisBumpGuiProps"). The extension ".properties"
        is appended.
        @exception FileNotFoundException When the properties file is not
        found among the set of resource directories (or is not a file).
        Also thrown when there is some problem with the file permissions.
        @exception IOException When the properties file is found and can be
        opened, but an IOException occurs when calling properties.load()
        @return The properties objects corresponding to the specified file.
    **/
    public static Properties readProperties(String filename)
            throws
            FileNotFoundException, IOException {

        String propertyFile = filename+DEFAULT_SUFFIX;

        // first search for any existing files of the correct name
        //first, try to find a match for the file
        String tmpClass = System.getProperty("java.class.path");

        // we should be a part of the classpath
        StringTokenizer st2 = new StringTokenizer(
            tmpClass, File.pathSeparator);
        String sep = File.separator;

        while(st2.hasMoreTokens())
        {
            String tok = st2.nextToken()+sep+subdir;
            File tf = new File(tok, propertyFile);

            // Unreadable matches are skipped rather than failing, so a later readable copy can
            // still be used.
            if (tf.exists() && tf.isFile() && tf.canRead()) {
                //there was a match - read in the properties
                InputStream is =
                    new BufferedInputStream(
                        new FileInputStream(tf));
                Properties properties = new Properties();
                properties.load(is);
                // The stream is closed only after load succeeds.
                is.close();

                return(properties);
            }
        }

        // we didn't find the property file
        Object[] args = {propertyFile, subdir};
        throw new FileNotFoundException(
            GuiUtil.getLocalString("excp.propmanager.readablefilenotfound", args));
    }

    /**
        Deletes a properties file from the standard location
        (i.e. the classpath). <b>Note</b>: THIS CALL DOESN'T CHECK THAT THE
        FILE WHICH IS ACTUALLY DELETED CORRESPONDS TO THE FILE IN THE
        RESOURCES DIRECTORIES. IT ASSUMES THAT IT IS SUFFICIENT TO DELETE
        THE FIRST OCCURRENCE OF THE FILE.
        @param   filename  filename in "/"-separated form without extension
        (e.g. "axis/StdAxisBumpGuiProps"). The extension ".properties"
        is appended.
        @exception FileNotFoundException When the properties file is not
        found among the set of resource directories (or is not a file).
        Also thrown when there is some problem with the file permissions.
    **/
    public static void deleteProperties(String filename)
            throws
            FileNotFoundException {

        String propertyFile = filename+DEFAULT_SUFFIX;
        // first search for any existing files of the correct name
        //first, try to find a match for the file
        String tmpClass = System.getProperty("java.class.path");

        // we should be a part of the classpath
        StringTokenizer st2 = new StringTokenizer(
            tmpClass, File.pathSeparator);
        String sep = File.separator;

        while(st2.hasMoreTokens())
        {
            String tok = st2.nextToken()+sep+subdir;
            File tf = new File(tok, propertyFile);

            // Only the first writable copy is removed; unwritable copies earlier in the path are
            // skipped. The result of delete() is ignored, so a failed delete still returns
            // normally.
            if (tf.exists() && tf.isFile() && tf.canWrite()) {
                // we've found the right file - delete it
                tf.delete();
                return;
            }
        }

        // we didn't find the property file
        Object[] args = {propertyFile, subdir};
        throw new FileNotFoundException(
            GuiUtil.getLocalString("excp.propmanager.writablefilenotfound", args));
    }

    final static boolean REALLY_DELETE = true;
    final static String MOVE_SUFFIX = ".old";
    final static String DEFAULT_SUFFIX = ".properties";
    static String subdir = ""; // the subdirectory containing properties files
}

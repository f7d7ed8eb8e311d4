package vrts.vxcs.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/** 
 * Utility class to assist with debugging. 
 */
public class Bug
{
    /** Stack trace debugging. */
    public static boolean DEBUGSTACK = true;
    /** Netowork debugging. */
    public static boolean DEBUGNET = false;
    /** Monitor debugging. */
    public static boolean DEBUGMONITOR = false;
    /** TEST debugging. */
    public static boolean DEBUGTEST = false;
    /** COMMAND debugging. */
    public static boolean DEBUGCOMMAND = false;
    /** AUTHORIZATION debugging. */
    public static boolean DEBUGAUTHORIZATION = false;
    /** TABLE debugging. */
    public static boolean DEBUGTABLE = false;
    /** ARRAY debugging. */
    public static boolean DEBUGARR = false;
    /** TRACE debugging. */
    public static boolean DEBUGTRACE = false;
    /** Trace level for debugging TRACE messages. */
    public static int traceLevel = 5;
    /** Thread trace debugging. */
    public static boolean DEBUGTHREAD = false;
    /** Observable debugging. */
    public static boolean DEBUGOBSERVER = false;
    /** Selection debugging. */
    public static boolean DEBUGSELECTION = false;
    /** Table update debugging. */
    public static boolean DEBUGTABLEUPDATE = false;
    /** Initialization hang debugging. */
    public static boolean DEBUGINITHANG = false;
    /** To switch on/off security debugging. */
    public static boolean DEBUGSECURITY = true;

    /**
     * Printed only when PseudoLogger reports debug mode, so unlike the other channels this one has
     * no flag of its own.
     */
    public static void fail( String methodDesc )
    {
        if (PseudoLogger.isDebug() )
            System.err.println( methodDesc );
    }

    /** Display test messages. */
    public static void test( String debug )
    {
        if ( DEBUGTEST )
        {
            // With thread tracing on, each line gets the current thread and its priority appended,
            // which helps tell interleaved output apart.
            if ( DEBUGTHREAD )
            {
                Thread t = Thread.currentThread();
                if (PseudoLogger.isDebug() )
                    System.err.println( debug + "\t-<" + t + "(" + t.getPriority() + ")" + ">-" );
            }
            else
            {
                if (PseudoLogger.isDebug() )
                    System.err.println( debug );
            }
        }
    }

    /** Enable test meesages. */
    public static void enableTest( boolean val )
    { 
	    DEBUGTEST = val; 
    }
    
    /** Return true if tests is enabled. */
    public static boolean isTest() { return DEBUGTEST; }

    /** Display network messages. */
    public static void net( String debug )
    {
        // Both gates must pass: the channel flag here and the global PseudoLogger debug switch;
        // enabling only one prints nothing.
        if ( DEBUGNET )
        {
            if (PseudoLogger.isDebug() )
                System.err.println( debug );
        }
    }

    /** Enable net mesages. */
    public static void enableNet( boolean val )
    { 
	    DEBUGNET = val; 
    }
    
    /** Return true if network messages are enabled. */
    public static boolean isNet() { return DEBUGNET; }

    /** Display Security debugging messages. */
    public static void security( String debug )
    {
        // Security output is on by default, so it depends only on PseudoLogger debug mode unless
        // it is switched off.
        if ( DEBUGSECURITY )
        {
            if (PseudoLogger.isDebug() )
                System.err.println( debug );
        }
    }

    /** Enable security messages. */
    public static void enableSecurity( boolean val )
    { 
	    DEBUGSECURITY = val; 
    }
    
    /** Return true if security messages are enabled. */
    public static boolean isSecurity() { return DEBUGSECURITY; }

    /** Display monitor debugging messages. */
    public static void monitor( String debug )
    {
        if ( DEBUGMONITOR )
        {
            if (PseudoLogger.isDebug() )
                System.err.println( debug );
        }
    }

    /** Enable monitor messages. */
    public static void enableMonitor( boolean val )
    { 
	    DEBUGMONITOR = val; 
    }
    
    /** Return true if monitor messages are enabled. */
    public static boolean isMonitor() { return DEBUGMONITOR; }

    /** Return as a String any Object Array. */
    public static String printArray( Object[] arr )
    {
    	// With array output off the elements are never touched and a fixed placeholder is
    	// returned; when on, a null array throws NullPointerException on its length.
    	if ( DEBUGARR )
    	{
    	    StringBuffer buf = new StringBuffer();
    		// Each element is followed by one space, so the result has a trailing space, and an
    		// empty array gives "".
    		for ( int i=0; i<arr.length; i++ )
    			buf.append( arr[i] + " " );
    		return buf.toString();
    	}
    	return "[...]";
    }

    /** Enable array messages. */
    public static void enableArr( boolean val )
    { 
	    DEBUGARR = val; 
    }
    
    /** Return true if array messages are enabled. */
    public static boolean isArr() { return DEBUGARR; }

    /** Show exception stack trace. */
    public static void stackTrace( Exception ex )
    {
    	// Gated only by DEBUGSTACK and not by PseudoLogger, so traces reach standard error
    	// whenever the flag is set, and it is set by default.
    	if ( DEBUGSTACK )
    	{
    		ex.printStackTrace();
    	}
    }

    /** Return true if stack messages are enabled. */
    public static boolean isStack() { return DEBUGSTACK; }

    /** Show current stack trace. */
    public static void stackTrace()
    {
    	if ( DEBUGSTACK )
    	{
            // Throwing and catching a new exception captures the caller's stack at this point;
            // this frame appears at its top.
            try { throw new Exception(); } catch ( Exception ex ) { ex.printStackTrace(); }
    	}
    }

    /** Enable stack messages. */
    public static void enableStack( boolean val )
    {
	    DEBUGSTACK = val;
    }    

    /** Display command debugging messages. */
    public static void command( String debug )
    {
        if ( DEBUGCOMMAND )
        {
            if (PseudoLogger.isDebug() )
                System.err.println( debug );
        }
    }

    /** Enable command meesages. */
    public static void enableCommand( boolean val )
    { 
	    DEBUGCOMMAND = val; 
    }
    
    /** Return true if commands are enabled. */
    public static boolean isCommand() { return DEBUGCOMMAND; }

    /** Display authorization debugging messages. */
    public static void authorization( String debug )
    {
        if ( DEBUGAUTHORIZATION )
        {
            if (PseudoLogger.isDebug() )
                System.err.println( debug );
        }
    }

    /** Enable authorization messages. */
    public static void enableAuthorization( boolean b )
    {
    	DEBUGAUTHORIZATION = b;
    }
    
    /** Return true if authorization messages are enabled. */
    public static boolean isAuthorization() { return DEBUGAUTHORIZATION; }

    /** Display table messages. */
    public static void table( String debug )
    { 
        if ( DEBUGTABLE )
        {
            if (PseudoLogger.isDebug() )
                System.err.println( debug );
        }
    }

    /** Enable table messages. */
    public static void enableTable( boolean b )
    {
        DEBUGTABLE = b;
    }
    
    /** Return true if table messages are enabled. */
    public static boolean isTable() { return DEBUGTABLE; }

    /** Display trace debugging messages. */
    public static void trace( int level, String debug )
    {
        // A message prints only if its level is at or below traceLevel; with the default of 5,
        // level 3 prints and level 7 does not.
        if ( DEBUGTRACE && level <= traceLevel )
        {
            if ( DEBUGTHREAD )
            {
                Thread t = Thread.currentThread();
                if (PseudoLogger.isDebug() )
                    System.err.println( "++>" + debug + "\t-<" + t + "(" + t.getPriority() + ")" + ">-" );
            }
            else
            {
                if (PseudoLogger.isDebug() )
                    System.err.println( "++> " + debug );
            }

        }
    }

    /** Enable trace meesages. */
    public static void enableTrace( boolean b )
    {
        DEBUGTRACE = b;
    }

    /** Return true if trace is enabled. */
    public static boolean isTrace()
    {
        return DEBUGTRACE;
    }

    /** Set trace level for TRACE. */
    public static void setTraceLevel( int level )
    {
        traceLevel = level;
    }

    /** Return a stach trace as a String. */
    public static String getStackTrace( Exception ex )
    {
        // This ignores every debug flag and always renders the trace as text, for example for a
        // log or dialog.
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter( ostream );
        ex.printStackTrace( writer );
        // PrintWriter buffers, so it must be flushed before the stream is read or the text may
        // come back empty or cut short.
        writer.flush();
        return ostream.toString();
    }

    /** Display thread specific messages. */
    public static void thread( String s )
    {
        // Thread messages need only this flag plus PseudoLogger debug mode; the current thread and
        // its priority go before the text.
        if ( DEBUGTHREAD )
        {
            Thread t = Thread.currentThread();
            if (PseudoLogger.isDebug() )
                System.err.println( "-<" + t + "(" + t.getPriority() + ")" + ">-" + "\t" + s );
        }
    }

    /** Enable thread messages. */
    public static void enableThread( boolean b )
    {
        DEBUGTHREAD = b;
    }

    /** Return true if thread messages are enabled. */
    public static boolean isThread()
    {
        return DEBUGTHREAD;
    }

    /** Display initialization hang warning messages. */
    public static void initHang( String debug )
    {
        if ( DEBUGINITHANG )
        {
            if (PseudoLogger.isDebug() )
                System.err.println( debug );
        }
    }

    /** Enable initialization hang warning messages. */
    public static void enableInitHang( boolean val )
    { 
	    DEBUGINITHANG = val; 
    }
    
    /** Return true if initialization hang messages are enabled. */
    public static boolean isInitHang() { return DEBUGINITHANG; }

    /** Display observable messages. */
    public static void observer( String debug )
    {
        if ( DEBUGOBSERVER )
        {
            if ( DEBUGTHREAD )
            {
                Thread t = Thread.currentThread();
                if (PseudoLogger.isDebug() )
                    System.err.println( debug + "\t-<" + t + "(" + t.getPriority() + ")" + ">-" );
            }
            else
            {
                if (PseudoLogger.isDebug() )
                    System.err.println( debug );
            }
        }
    }

    /** Enable observable messages. */
    public static void enableObserver( boolean val )
    { 
	    DEBUGOBSERVER = val; 
    }
    
    /** Return true if observable messages are enabled. */
    public static boolean isObserver() { return DEBUGOBSERVER; }

    /** Display selection messages. */
    public static void selection( String debug )
    {
        if ( DEBUGSELECTION )
        {
            if ( DEBUGTHREAD )
            {
                Thread t = Thread.currentThread();
                if (PseudoLogger.isDebug() )
                    System.err.println( debug + "\t-<" + t + "(" + t.getPriority() + ")" + ">-" );
            }
            else
            {
                if (PseudoLogger.isDebug() )
                    System.err.println( debug );
            }
        }
    }

    /** Enable selection messages. */
    public static void enableSelection( boolean val )
    { 
	    DEBUGSELECTION = val; 
    }
    
    /** Return true if selection messages are enabled. */
    public static boolean isSelection() { return DEBUGSELECTION; }

    /** Display tableupdate messages. */
    public static void tableUpdate( String debug )
    {
        if ( DEBUGTABLEUPDATE )
        {
            if ( DEBUGTHREAD )
            {
                Thread t = Thread.currentThread();
                if (PseudoLogger.isDebug() )
                    System.err.println( debug + "\t-<" + t + "(" + t.getPriority() + ")" + ">-" );
            }
            else
            {
                if (PseudoLogger.isDebug() )
                    System.err.println( debug );
            }
        }
    }

    /** Enable tableupdate messages. */
    public static void enableTableUpdate( boolean val )
    { 
	    DEBUGTABLEUPDATE = val; 
    }
    
    /** Return true if tableupdate messages are enabled. */
    public static boolean isTableUpdate() { return DEBUGTABLEUPDATE; }

    /** Enable all messages. */
    public static void enableDebugging()
    {
        // DEBUGSECURITY and DEBUGINITHANG are left untouched, and traceLevel is not changed.
        DEBUGNET = true;
        DEBUGTEST = true;
        DEBUGMONITOR = true;
        DEBUGSTACK = true;
        DEBUGCOMMAND = true;
        DEBUGAUTHORIZATION = true;
        DEBUGTABLE = true;
        DEBUGARR = true;
        DEBUGTRACE = true;
        DEBUGTHREAD = true;
        DEBUGOBSERVER = true;
        DEBUGSELECTION = true;
        DEBUGTABLEUPDATE = true;
    }

    /** Disable all messages. */
    public static void disableDebugging()
    {
        // DEBUGSECURITY and DEBUGINITHANG are left untouched, so security output continues after
        // this call.
        DEBUGNET = false;
        DEBUGMONITOR = false;
        DEBUGTEST = false;
        DEBUGSTACK = false;
        DEBUGCOMMAND = false;
        DEBUGAUTHORIZATION = false;
        DEBUGTABLE = false;
        DEBUGARR = false;
        DEBUGTRACE = false;
        DEBUGTHREAD = false;
        DEBUGOBSERVER = false;
        DEBUGSELECTION = false;
        DEBUGTABLEUPDATE = false;
    }
}
